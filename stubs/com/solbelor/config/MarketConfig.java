package com.solbelor.config;

/**
 * The maker's store setting: links go to the market app when set, else to the web.
 */
public final class MarketConfig {
	public static boolean useMarket = true;
}
