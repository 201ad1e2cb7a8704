/*
 * Hosts the game. onCreate goes fullscreen, loads the saved best distance, hands the activity to
 * native code, stores the screen size in GameAssets, inflates the layout with the GameView hidden,
 * and starts a LoadTask. Ad messages go through messageHandler only when AppFlags reports ads
 * enabled. Pausing saves GameRecords and pauses the game loop, and resuming resumes it. The back
 * key is routed by GameAssets.currentScreen once exitReady is set. As a GameBoxHost, the activity
 * exposes gameBoxHandler.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.admob.android.ads.AdView;
import com.solbelor.NinjaRunDeluxe.data.GameRecords;
import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.obj.DistanceCounter;
import com.solbelor.NinjaRunDeluxe.screen.state.GameScreen;
import com.solbelor.NinjaRunDeluxe.screen.state.ResultScreen;
import com.solbelor.bannerad.BannerAds;
import com.solbelor.common.AppFlags;
import com.solbelor.common.prefs.PrefsUtil;
import com.solbelor.gamebox.GameBoxHost;

public class NinjaRunActivity extends Activity implements GameBoxHost {
	AdView adView;
	GameView gameView;
	TextView loadingText;

	/**
	 * Until other code sets this, back presses fall through to the default Activity handling.
	 */
	boolean exitReady = false;

	// handlers
	protected Handler messageHandler = new MessageHandler(this);

	protected Handler pageHandler = new PageHandler(this);

	private Handler gameBoxHandler = new GameBoxHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Defaults to 0 when no best score has been stored yet.
		DistanceCounter.bestScore = PrefsUtil.getInt(this, DistanceCounter.bestScoreKey, 0);

		// A native method from the library loaded in the static initializer, which runs when the
		// class loads and so before onCreate.
		jniPassHander(this);

		// Sparkle's off-screen test reads these values.
		GameAssets.setScreenSize(this.getWindowManager().getDefaultDisplay()
				.getWidth(), this.getWindowManager().getDefaultDisplay()
				.getHeight());

		setContentView(R.layout.game_view);

		BannerAds.setupGame(this);
		AppFlags.init(this);

		gameView = (GameView) findViewById(R.id.game_view);
		// Hidden while loading. The view's constructor has already created its GameLoop during
		// inflation.
		gameView.setVisibility(View.GONE);

		loadingText = (TextView) findViewById(R.id.loading);

		adView = (AdView) findViewById(R.id.ad);

		sendSecondMessage();

		com.tapjoy.e.a(getApplicationContext(),
				"YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY");

		// Passes a single null argument to the Void task.
		new LoadTask(this).execute((Void) null);
	}

	private native void jniPassHander(Activity app);

	public final void sendFirstMessage() {
		if (AppFlags.adsEnabled()) {
			messageHandler.sendEmptyMessage(1);
		}
	}

	public final void sendSecondMessage() {
		if (AppFlags.adsEnabled()) {
			messageHandler.sendEmptyMessage(2);
		}
	}

	final void sendFirstMessageDelayed() {
		if (AppFlags.adsEnabled()) {
			// Posts the same message as sendFirstMessage, 10000 ms (10 s) later.
			messageHandler.sendEmptyMessageDelayed(1, 10000L);
		}
	}

	public final void sendPageMessage() {
		// Goes to pageHandler rather than messageHandler, and does not depend on ads being
		// enabled.
		if (pageHandler != null) {
			pageHandler.sendEmptyMessage(2);
		}
	}

	public final void showGameBox() {
		// stop blocks until the loop thread ends, so the game has halted before the background
		// GameBoxTask starts.
		gameView.stop();
		new GameBoxTask(this).execute((Void) null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records are saved on every pause, before the loop is paused.
		GameRecords.save(this);
		gameView.getGameLoop().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.getGameLoop().resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search is always swallowed. Back is only handled once exitReady is set. currentScreen 0
		// and 1 route to GameScreen, 2 to ResultScreen, and other values are ignored but still
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && exitReady) {
			if (exitReady) {
				switch (GameAssets.currentScreen) {
				case 0:
					GameScreen.onBack();
					break;
				case 1:
					GameScreen.onBack();
					break;
				case 2:
					ResultScreen.onBack();
					break;
				default:
					break;
				}
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final Handler getHandler() {
		// This is the handler that game box code gets through the GameBoxHost interface.
		return gameBoxHandler;
	}

	static {
		System.loadLibrary("feelingtouchninjiarun");
	}

}
