package com.solbelor.age.example;

import android.os.Bundle;

import com.solbelor.NinjaRunDeluxe.halloween.R;
import com.solbelor.age.framework.AbsGameActivity;
import com.solbelor.age.framework.state.GameState;
import com.solbelor.age.framework.view.GameView;

/**
 * The engine's example: a game activity whose layout holds the framework's GameView, with a state
 * that starts running.
 */
public class ExampleActivity extends AbsGameActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = new GameState(this) {
			{
				state = 2;
			}
		};
		setContentView(R.layout.example);
		gameView = (GameView) findViewById(R.id.example_view);
	}
}
