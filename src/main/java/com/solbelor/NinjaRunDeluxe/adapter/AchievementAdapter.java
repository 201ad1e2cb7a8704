/*
 * Feeds a list view from the achievement list it is given: each row is one TextView with three
 * lines of text and, for an unlocked achievement, the cup decoded once at construction as its left
 * drawable. getView needs the context, so release belongs after the list stops drawing rows.
 */
package com.solbelor.NinjaRunDeluxe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbelor.NinjaRunDeluxe.data.Achievement;
import com.solbelor.NinjaRunDeluxe.halloween.R;
import com.solbelor.age.bitmap.BitmapHelper;

import java.util.List;

/**
 * A row per achievement: its name, what it asks and whether it is unlocked, with the cup beside
 * the unlocked ones.
 */
public final class AchievementAdapter extends BaseAdapter {
	private Context context;
	private List<Achievement> achievements;
	private Bitmap cup;

	public AchievementAdapter(Context context, List<Achievement> achievements) {
		this.context = context;
		this.achievements = achievements;
		cup = BitmapFactory.decodeResource(context.getResources(), R.drawable.small_cup);
	}

	public int getCount() {
		return achievements.size();
	}

	public Object getItem(int position) {
		return achievements.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it follows the row and not the achievement.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is a row this adapter made earlier, so the cast holds; text and drawable are
		// both set on every call because a reused row still shows its last ones.
		TextView row = convertView != null ? (TextView) convertView : new TextView(context);
		Achievement a = achievements.get(position);
		row.setText(a.name + "\n" + a.asks + "\n"
				+ context.getString(a.unlocked ? R.string.unlocked : R.string.locked));
		// Locked rows pass null, which takes the cup off a reused row.
		row.setCompoundDrawablesWithIntrinsicBounds(a.unlocked ? new BitmapDrawable(context.getResources(), cup) : null,
				null, null, null);
		return row;
	}

	/**
	 * Frees the cup and lets go of the activity.
	 */
	public void release() {
		BitmapHelper.recycleBitmap(cup);
		cup = null;
		context = null;
	}
}
