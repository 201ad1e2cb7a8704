package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner view: a plain labelled strip. No ad is fetched.
 */
public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
