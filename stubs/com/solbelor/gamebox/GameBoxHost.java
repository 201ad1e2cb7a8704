package com.solbelor.gamebox;

import android.os.Handler;

/**
 * An activity that opens the game box and is told on its handler when the box closes.
 */
public interface GameBoxHost {
	int CLOSED = 0;

	Handler getHandler();
}
