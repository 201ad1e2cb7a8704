/*
 * Main menu screen. onCreate decodes the background and an up and a down bitmap for each of four
 * buttons, and wraps each in a BitmapDrawable. It gives the views their up images and touch
 * listeners, loads GameRecords, starts sound, music and the menu track, and records the device
 * language in GameAssets. releaseResources detaches listeners, drops view references and recycles
 * the bitmaps, while saveBestScore writes the best score followed by the record entries. Back goes
 * through BannerAds.exit, and onDestroy pauses music and starts an AssetLoadTask before requesting
 * garbage collection.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solbelor.NinjaRunDeluxe.audio.MusicPlayer;
import com.solbelor.NinjaRunDeluxe.audio.SoundEffects;
import com.solbelor.NinjaRunDeluxe.data.GameRecords;
import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.obj.DistanceCounter;
import com.solbelor.age.bitmap.BitmapHelper;
import com.solbelor.bannerad.BannerAds;
import com.solbelor.common.AppFlags;
import com.solbelor.common.GameDataStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity {
	private View backgroundView;
	Button playButton;
	Button achievementButton;
	Button gameboxButton;
	Button moreButton;

	/**
	 * Each bitmap is decoded once in onCreate and recycled in releaseResources. The drawables
	 * below wrap these same bitmaps, so none of them may be drawn after recycling.
	 */
	private Bitmap initBitmap;
	private Bitmap playUpBitmap;
	private Bitmap achiUpBitmap;
	private Bitmap openUpBitmap;
	private Bitmap moreUpBitmap;

	private Bitmap playDownBitmap;
	private Bitmap achiDownBitmap;
	private Bitmap openDownBitmap;
	private Bitmap moreDownBitmap;

	private BitmapDrawable bgDrawable;

	/**
	 * These are package-private, so other classes in this package can reach them.
	 */
	BitmapDrawable playUpDrawable;
	BitmapDrawable achiUpDrawable;
	BitmapDrawable openUpDrawable;
	BitmapDrawable moreUpDrawable;

	BitmapDrawable playDownDrawable;
	BitmapDrawable achiDownDrawable;
	BitmapDrawable openDownDrawable;
	BitmapDrawable moreDownDrawable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.start);

		// The listener is registered before setupStart runs.
		BannerAds.setListener(this, new StartBannerListener(this));

		BannerAds.setupStart(this);

		initBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.initbg);

		playUpBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.play_up);
		achiUpBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.achi_up);
		openUpBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.open_up);
		moreUpBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.more1);

		playDownBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.play_down);
		achiDownBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.achi_down);
		openDownBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.open_down);
		moreDownBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.more2);

		bgDrawable = new BitmapDrawable(initBitmap);

		playUpDrawable = new BitmapDrawable(playUpBitmap);
		achiUpDrawable = new BitmapDrawable(achiUpBitmap);
		openUpDrawable = new BitmapDrawable(openUpBitmap);
		moreUpDrawable = new BitmapDrawable(moreUpBitmap);

		playDownDrawable = new BitmapDrawable(playDownBitmap);
		achiDownDrawable = new BitmapDrawable(achiDownBitmap);
		openDownDrawable = new BitmapDrawable(openDownBitmap);
		moreDownDrawable = new BitmapDrawable(moreDownBitmap);

		GameRecords.load(getApplicationContext());

		// Reset to 0 each time the menu is created.
		GameAssets.firstRunDone = 0;

		backgroundView = findViewById(R.id.bg);

		backgroundView.setBackgroundDrawable(bgDrawable);

		playButton = (Button) findViewById(R.id.playBtn);
		playButton.setBackgroundDrawable(playUpDrawable);
		playButton.setOnTouchListener(new PlayButtonListener(this));

		achievementButton = (Button) findViewById(R.id.achievementBtn);
		achievementButton.setBackgroundDrawable(achiUpDrawable);
		achievementButton.setOnTouchListener(new AchievementButtonListener(this));

		gameboxButton = (Button) findViewById(R.id.gameboxBtn);
		gameboxButton.setBackgroundDrawable(openUpDrawable);
		gameboxButton.setOnTouchListener(new GameboxButtonListener(this));

		moreButton = (Button) findViewById(R.id.moreBtn);

		// A hidden More button still gets its drawable and listener below, so it is fully set up
		// if it is made visible.
		if (AppFlags.moreHidden()) {
			moreButton.setVisibility(View.GONE);
		}

		moreButton.setBackgroundDrawable(moreUpDrawable);
		moreButton.setOnTouchListener(new ProductLinkTouchListener(this));

		SoundEffects.init(getApplicationContext());
		MusicPlayer.init(getApplicationContext());
		MusicPlayer.playHlMusic();

		// The ISO language code of the current locale, such as "en".
		GameAssets.language = getResources().getConfiguration().locale
				.getLanguage();
	}

	public final void saveBestScore() throws IOException {
		List<String> tempList = new ArrayList<String>();
		// The best score goes first as key:value. A score of 1250 is written as the key followed
		// by ":1250", and then each GameRecords entry follows in order.
		tempList.add(DistanceCounter.bestScoreKey + ":" + DistanceCounter.bestScore);
		tempList.addAll(GameRecords.getEntries(this));

		// Nothing is caught here, so any IOException from the store reaches the caller of
		// saveBestScore.
		GameDataStore.save("com.solbelor.NinjaRunDeluxe.halloween", tempList);
	}

	public final void releaseResources() {
		// Listeners and view references are dropped before the bitmaps they display are recycled.
		playButton.setOnClickListener(null);
		achievementButton.setOnClickListener(null);
		gameboxButton.setOnClickListener(null);
		moreButton.setOnClickListener(null);

		backgroundView = null;
		playButton = null;
		achievementButton = null;
		gameboxButton = null;
		moreButton = null;

		// All nine bitmaps decoded in onCreate are recycled, including the down images.
		BitmapHelper.recycleBitmap(initBitmap);

		BitmapHelper.recycleBitmap(playUpBitmap);
		BitmapHelper.recycleBitmap(achiUpBitmap);
		BitmapHelper.recycleBitmap(openUpBitmap);
		BitmapHelper.recycleBitmap(moreUpBitmap);

		BitmapHelper.recycleBitmap(playDownBitmap);
		BitmapHelper.recycleBitmap(achiDownBitmap);
		BitmapHelper.recycleBitmap(openDownBitmap);
		BitmapHelper.recycleBitmap(moreDownBitmap);

		bgDrawable = null;

		playUpDrawable = null;
		achiUpDrawable = null;
		openUpDrawable = null;
		moreUpDrawable = null;

		playDownDrawable = null;
		achiDownDrawable = null;
		openDownDrawable = null;
		moreDownDrawable = null;
	}

	@Override
	public void onDestroy() {
		// Music is paused before the AssetLoadTask teardown starts.
		MusicPlayer.pauseHlMusic();

		new AssetLoadTask(this).execute((Void) null);

		super.onDestroy();
		// System.gc only requests a collection, and the VM may ignore either call.
		System.gc();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed here. BannerAds.exit receives an AdCloseListener built on
			// this activity, and finish is not called directly.
			BannerAds.exit(new AdCloseListener(this));
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
