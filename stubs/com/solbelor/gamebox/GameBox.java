package com.solbelor.gamebox;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the maker's game box, its hub of scores and games: it opens a plain page that goes
 * back to the app.
 */
public final class GameBox {
	static GameBoxHost host;

	public static void open(Activity activity) {
		host = activity instanceof GameBoxHost ? (GameBoxHost) activity : null;
		activity.startActivity(new Intent(activity, GameBoxActivity.class));
	}
}
