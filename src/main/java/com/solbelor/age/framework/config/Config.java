package com.solbelor.age.framework.config;

/**
 * The engine's configuration value, read by AbsGameActivity.
 */
public final class Config {
	public static String value = "age";
}
