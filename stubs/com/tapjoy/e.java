package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the offer network's connect call. Nothing is sent.
 */
public final class e {
	public static void a(Context context, String appId, String secretKey) {
	}
}
