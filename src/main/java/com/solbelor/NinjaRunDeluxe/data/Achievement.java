package com.solbelor.NinjaRunDeluxe.data;

/**
 * A goal on one of the game's counters.
 */
public final class Achievement {
	public final String name;
	public final String asks;
	final int counter;
	final int goal;
	public boolean unlocked;

	Achievement(String name, String asks, int counter, int goal) {
		this.name = name;
		this.asks = asks;
		this.counter = counter;
		this.goal = goal;
	}
}
