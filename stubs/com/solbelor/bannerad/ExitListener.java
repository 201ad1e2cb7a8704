package com.solbelor.bannerad;

/**
 * Stand-in for the ad service's exit callback: told when the exit ad is done.
 */
public interface ExitListener {
	void onExit();
}
