/*
 * The achievements button: it swaps its art while held and, on release, opens the achievement
 * list.
 */
package com.solbelor.NinjaRunDeluxe.halloween;

import android.content.Intent;

final class AchievementButtonListener extends StartButtonListener
{
	AchievementButtonListener(final StartActivity activity)
	{
		super(activity, activity.achiUpDrawable, activity.achiDownDrawable);
	}
	
	@Override
	void onRelease()
	{
		activity.startActivity(new Intent(activity, AchievementActivity.class));
	}
}
