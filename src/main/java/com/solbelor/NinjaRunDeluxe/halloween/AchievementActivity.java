/*
 * Shows the achievements list. onCreate inflates the layout and fills the list with an
 * AchievementAdapter built from the records GameRecords returns, and onDestroy releases that
 * adapter after the superclass teardown.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import android.os.Bundle;

import com.solbelor.NinjaRunDeluxe.adapter.AchievementAdapter;
import com.solbelor.NinjaRunDeluxe.data.GameRecords;
import com.solbelor.imagelazyload.ListImageActivity;

public class AchievementActivity extends ListImageActivity {
	AchievementAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.achievement);

		adapter = new AchievementAdapter(this, GameRecords.getAchievements());
		setListAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter.release();
	}

}
