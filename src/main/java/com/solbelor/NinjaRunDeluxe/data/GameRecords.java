package com.solbelor.NinjaRunDeluxe.data;

import android.content.Context;
import android.content.res.Resources;

import com.solbelor.NinjaRunDeluxe.assets.GameAssets;
import com.solbelor.NinjaRunDeluxe.halloween.R;
import com.solbelor.NinjaRunDeluxe.obj.DistanceCounter;
import com.solbelor.common.prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The best score and the achievements, read from the app's arrays, with whether each is unlocked
 * kept in the preferences.
 */
public final class GameRecords {
	private static final String KEY = "achievement_";
	private static final List<Achievement> achievements = new ArrayList<Achievement>();

	public static void load(Context context) {
		Resources r = context.getResources();
		String[] names = r.getStringArray(R.array.achievement_names);
		String[] asks = r.getStringArray(R.array.achievement_asks);
		int[] counters = r.getIntArray(R.array.achievement_counters);
		int[] goals = r.getIntArray(R.array.achievement_goals);

		DistanceCounter.bestScore = PrefsUtil.getInt(context, DistanceCounter.bestScoreKey, 0);
		achievements.clear();
		for (int i = 0; i < names.length; i++) {
			Achievement a = new Achievement(names[i], asks[i], counters[i], goals[i]);
			a.unlocked = PrefsUtil.getInt(context, KEY + i, 0) == 1;
			achievements.add(a);
		}
	}

	public static void save(Context context) {
		for (int i = 0; i < achievements.size(); i++) {
			PrefsUtil.putInt(context, KEY + i, achievements.get(i).unlocked ? 1 : 0);
		}
	}

	public static List<Achievement> getAchievements() {
		return achievements;
	}

	/**
	 * Unlocks each achievement whose goal the run's counters reached. The counters are, by the
	 * index the arrays give: distance, saws, crows, bosses, jumps, dash distance, obstacles passed
	 * and the best shuriken combo.
	 */
	public static void unlock() {
		int[] counters = { GameAssets.metersRun, GameAssets.sawsBroken, GameAssets.crowKillCount, GameAssets.bossesDefeated,
				GameAssets.jumpsMade, GameAssets.dashDistance, GameAssets.obstaclesPassed, GameAssets.maxShurikenScore };
		for (Achievement a : achievements) {
			if (counters[a.counter] >= a.goal)
				a.unlocked = true;
		}
	}

	/**
	 * One saved line per achievement: its name, a colon, then 1 if unlocked or 0.
	 */
	public static List<String> getEntries(Context context) {
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < achievements.size(); i++) {
			entries.add(achievements.get(i).name + ":" + PrefsUtil.getInt(context, KEY + i, 0));
		}
		return entries;
	}
}
