/*
 * Stand-in for the ad service's banner view, which is not rebuilt here: no ad is fetched or shown.
 * It inflates from a layout, and loadAd only marks the banner's place with a plain grey block.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		setBackgroundColor(Color.LTGRAY);
	}
}
