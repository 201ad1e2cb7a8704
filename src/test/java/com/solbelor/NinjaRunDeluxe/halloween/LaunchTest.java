/*
 * Checks with Robolectric where the app goes from its launcher entry: the page the launcher opens,
 * where that page sends a new user and one who has signed up or cancelled, and what the start
 * screen shows and plays. The private launch helper builds the launcher's page, runs one second of
 * main-looper time and returns the class of the activity that page started. Tests call it again
 * after changing stored preferences to see the route change. The sign-up tests find their buttons
 * by label among the children of the page's first layout.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.NinjaRunDeluxe.data.GameRecords;
import com.solbelor.bannerad.signup.SignupState;
import com.solbelor.bannerad.util.BannerPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * The application context; preferences written through it are the same ones the launcher page
	 * reads during launch.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The launcher activity, and where its page goes on to after its second. */
	private Class<?> launch() {
		// The intent comes from the package manager, so the test follows the app's declared
		// launcher entry and fails if that entry is not FirstPage.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(FirstPage.class.getName(), launcher.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(FirstPage.class, launcher).setup().get();
		// The page must finish and start its next activity within this one second of looper time,
		// or the two checks below fail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(page.isFinishing());
		return classOf(shadowOf(page).getNextStartedActivity());
	}

	private static Class<?> classOf(Intent intent) {
		try {
			// Turning the intent's class name into a Class lets callers compare it with activity
			// classes; an unknown name fails the test as an AssertionError.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aNewUserGoesToSignUpAndOneWhoCancelledGoesToTheStartScreen() {
		// Fresh preferences send the launcher to sign-up; once "sign_up_canceled" is stored as
		// true, the same launch goes to the start screen.
		assertEquals(SignupActivity.class, launch());
		BannerPrefs.putBoolean(context, "sign_up_canceled", true);
		assertEquals(StartActivity.class, launch());
	}

	/**
	 * Looks only at the direct children of page, in order, and returns the first Button whose text
	 * equals label; a missing label fails with the label as the message.
	 */
	private static Button button(ViewGroup page, String label) {
		for (int i = 0; i < page.getChildCount(); i++) {
			View child = page.getChildAt(i);
			if (child instanceof Button && label.contentEquals(((Button) child).getText()))
				return (Button) child;
		}
		throw new AssertionError(label);
	}

	@Test
	public void signingUpShowsTheAppAndGoesOnToTheStartScreenForGood() {
		SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
		ViewGroup page = (ViewGroup) signup.findViewById(android.R.id.content);
		// The content view holds one layout; its child 0 must be the app image and child 1 the
		// app-name text.
		page = (ViewGroup) page.getChildAt(0);
		assertEquals(context.getString(R.string.app_name), ((TextView) page.getChildAt(1)).getText().toString());
		assertNotNull(((ImageView) page.getChildAt(0)).getDrawable());

		// One click must start the start screen, finish sign-up and record the user as signed up,
		// so the next launch skips sign-up.
		button(page, "Sign up").performClick();
		assertEquals(StartActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
		assertTrue(signup.isFinishing());
		assertTrue(SignupState.isSignedUp(context));
		assertEquals(StartActivity.class, launch());
	}

	@Test
	public void cancellingSignUpAlsoSkipsItNextTime() {
		SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
		ViewGroup page = (ViewGroup) ((ViewGroup) signup.findViewById(android.R.id.content)).getChildAt(0);
		// Cancel starts the start screen too, and the launch after it must skip sign-up as well.
		button(page, "Cancel").performClick();
		assertEquals(StartActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
		assertEquals(StartActivity.class, launch());
	}

	@Test
	public void theStartScreenShowsItsArtLoadsTheRecordsAndPlaysTheMenuMusic() {
		// Game.startScreen releases the sound effects before building the activity, so the sound
		// pool checked below is the one this start screen made.
		StartActivity start = Game.startScreen().get();
		assertTrue(start.findViewById(R.id.bg).getBackground() instanceof BitmapDrawable);
		assertSame(start.playUpDrawable, start.playButton.getBackground());
		assertSame(start.achiUpDrawable, start.achievementButton.getBackground());
		assertSame(start.openUpDrawable, start.gameboxButton.getBackground());
		assertSame(start.moreUpDrawable, start.moreButton.getBackground());
		assertEquals(View.VISIBLE, start.moreButton.getVisibility());
		assertEquals(context.getResources().getStringArray(R.array.achievement_names).length,
				GameRecords.getAchievements().size());
		assertNotNull(Game.field(com.solbelor.NinjaRunDeluxe.audio.SoundEffects.class, "soundPool"));
		assertTrue(Game.playing("hlMusic"));

		// Written to the default preferences file, named after the package plus "_preferences";
		// the launch runs before a second start screen is built, and that screen must hide More.
		context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("more_hidden", true).commit();
		launch();
		assertEquals(View.GONE, Game.startScreen().get().moreButton.getVisibility());
		// Clearing the file and launching again leaves later tests without "more_hidden".
		context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
		launch();
	}
}
