/*
 * Runs the app under Robolectric the way a user would, with this class playing the host. open
 * pushes each activity's controller onto stack. settle advances the main looper in 20 ms slices
 * while real time also passes. After each slice, follow copies the app's starts and finishes onto
 * stack and gives newly shown SurfaceViews a display. Every input step sends touches or back keys
 * to the top activity, waits 300 ms and calls save. save writes a PNG built from the view tree
 * with each surface's last frame placed over it. shown records which surfaces have a display, so
 * hide and the end of run can destroy them.
 */
package com.solbelor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.solbelor.age.framework.AbsGameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a user would, doing the host's part only: it launches the launcher activity
 * (or -Dactivity), follows every activity that the app starts or finishes, gives each shown
 * SurfaceView a display, delivers the steps of -Dinput and saves the screen after each step as
 * target/screens/NN-Activity.png.
 *
 * Steps, split by ';': "tap X Y", "hold X Y MS" (press, wait, release), "back", "wait MS".
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
	/**
	 * The head, reached by push and peek, is the activity on screen.
	 */
	private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final List<SurfaceView> shown = new ArrayList<>();
	private final File dir = new File(System.getProperty("buildDir", "target"), "screens");
	/**
	 * Counts saved screens, so file names start at 01.
	 */
	private int shot;

	@Test
	public void run() throws Exception {
		// Set before the first activity is built, so MediaPlayer.create already gets players
		// during its setup.
		Display.giveMedia();
		dir.mkdirs();
		String name = System.getProperty("activity");
		// An unset or empty -Dactivity falls back to the package's launch intent.
		Intent intent = name != null && !name.isEmpty()
				? new Intent().setClassName(RuntimeEnvironment.getApplication(), name)
				: RuntimeEnvironment.getApplication().getPackageManager()
						.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(intent);
		settle(300);
		save();
		// A step that is empty after trimming gives w[0] == "" and ends the run, as does an app
		// with no activity left. For tap, w[1] and w[2] are the coordinates, and hold adds the
		// press time in milliseconds as w[3].
		for (String step : System.getProperty("input", "wait 2000").split(";")) {
			String[] w = step.trim().split("\\s+");
			if (stack.isEmpty() || w[0].isEmpty())
				break;
			System.out.println("> " + step.trim());
			Activity top = stack.peek().get();
			switch (w[0]) {
			case "tap":
				touch(top, MotionEvent.ACTION_DOWN, w);
				// A tap keeps the finger down for 100 ms so the app sees a separate press and
				// release.
				settle(100);
				touch(top, MotionEvent.ACTION_UP, w);
				break;
			case "hold":
				touch(top, MotionEvent.ACTION_DOWN, w);
				settle(Integer.parseInt(w[3]));
				touch(top, MotionEvent.ACTION_UP, w);
				break;
			case "back":
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				break;
			case "wait":
				settle(Integer.parseInt(w[1]));
				break;
			default:
				System.out.println("unknown step " + step);
			}
			// save peeks the stack, so it is skipped once the last activity has closed.
			settle(300);
			if (!stack.isEmpty())
				save();
		}
		if (stack.isEmpty())
			System.out.println("the app has closed");
		// Destroys the remaining displays so each view's callbacks get surfaceDestroyed.
		for (SurfaceView view : shown)
			Display.of(view).destroy();
	}

	private void touch(Activity activity, int action, String[] w) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and meta state is 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0));
	}

	/**
	 * Lets time pass: the main looper runs what is due, the app's threads run in real time.
	 */
	private void settle(int ms) throws InterruptedException {
		// Runs ms / 20 + 1 slices: settle(100) is 6 slices, about 120 ms, and settle(0) still runs
		// one.
		for (int t = 0; t <= ms; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
			follow();
		}
	}

	/**
	 * Starts what the top activity asked for, drops what finished, and gives shown surfaces a
	 * display.
	 */
	private void follow() {
		if (stack.isEmpty())
			return;
		Activity top = stack.peek().get();
		// At most one transition is handled per slice, because each branch returns.
		Intent next = shadowOf(top).getNextStartedActivity();
		if (next != null) {
			// An intent without a component is only logged and is never launched.
			if (next.getComponent() == null) {
				System.out.println("opens outside the app: " + next.getAction() + " " + next.getData());
			} else {
				// Follows the platform's order: the old activity pauses, the new one is created
				// and resumed, and then the old one stops. An activity that finished in the same
				// turn as it started another is removed here.
				ActivityController<? extends Activity> below = stack.peek();
				hide(top);
				below.pause();
				open(next);
				below.stop();
				if (below.get().isFinishing())
					end(below);
			}
			return;
		}
		if (top.isFinishing()) {
			ActivityController<? extends Activity> done = stack.peek();
			hide(top);
			// After the finished activity is removed, the one beneath it is restarted and resumed
			// and becomes the head.
			done.pause().stop();
			end(done);
			if (!stack.isEmpty()) {
				stack.peek().restart().resume();
				System.out.println("back to " + stack.peek().get().getClass().getSimpleName());
			}
			return;
		}
		for (SurfaceView view : surfaces(top.getWindow().getDecorView(), new ArrayList<>())) {
			if (view.isShown() && !shown.contains(view)) {
				shown.add(view);
				// The display takes the view's laid-out size, and create calls surfaceCreated and
				// then surfaceChanged on each callback.
				Display.of(view).create(view.getWidth(), view.getHeight());
			}
		}
	}

	private void open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup takes the new activity through create, start and resume before it is pushed.
			stack.push(Robolectric.buildActivity(type, intent).setup());
			System.out.println("shows " + type.getSimpleName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A finished activity is destroyed, except the engine's, whose onDestroy ends the process.
	 */
	private void end(ActivityController<? extends Activity> done) {
		stack.remove(done);
		if (!(done.get() instanceof AbsGameActivity))
			done.destroy();
	}

	private void hide(Activity activity) {
		for (SurfaceView view : surfaces(activity.getWindow().getDecorView(), new ArrayList<>())) {
			// remove is true only for surfaces that had a display, so only those are destroyed.
			if (shown.remove(view))
				Display.of(view).destroy();
		}
	}

	/**
	 * Depth first, so surfaces are listed in the tree's drawing order.
	 */
	private static List<SurfaceView> surfaces(View view, List<SurfaceView> found) {
		if (view instanceof SurfaceView)
			found.add((SurfaceView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				surfaces(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	/**
	 * The window's views, with each surface's last frame in its place and the views above it
	 * drawn again over the frame.
	 */
	private void save() throws Exception {
		Activity top = stack.peek().get();
		View root = top.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		// The surface's content is taken only from its holder's last posted frame, which is placed
		// next.
		root.draw(canvas);
		for (SurfaceView view : shown) {
			// Skips surfaces that belong to another window and those that have not posted a frame
			// yet.
			if (view.getRootView() != root || Display.of(view).frame == null)
				continue;
			int[] at = new int[2];
			view.getLocationInWindow(at);
			canvas.drawBitmap(Display.of(view).frame, at[0], at[1], null);
			ViewGroup parent = (ViewGroup) view.getParent();
			// Siblings after the surface in its parent are drawn later, so they lie on top. Each
			// visible one is drawn again at its window position over the frame. Views outside that
			// parent are not redrawn.
			for (int i = parent.indexOfChild(view) + 1; i < parent.getChildCount(); i++) {
				View above = parent.getChildAt(i);
				if (above.getVisibility() != View.VISIBLE)
					continue;
				above.getLocationInWindow(at);
				canvas.save();
				canvas.translate(at[0], at[1]);
				above.draw(canvas);
				canvas.restore();
			}
		}
		// For example, the third shot of ExampleActivity is saved as 03-ExampleActivity.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shot, top.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + shot + ": " + top.getClass().getSimpleName() + " -> " + file);
	}
}
