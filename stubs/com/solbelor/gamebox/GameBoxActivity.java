package com.solbelor.gamebox;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the game box's page. Leaving it tells the host that opened it.
 */
public class GameBoxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView page = new TextView(this);
		page.setText("Game box");
		setContentView(page);
	}

	@Override
	public void finish() {
		super.finish();
		if (GameBox.host != null) {
			GameBox.host.getHandler().sendEmptyMessage(GameBoxHost.CLOSED);
			GameBox.host = null;
		}
	}
}
