/*
 * Stand-in for the ad SDK's banner view (the SDK is not served here): a plain grey placeholder of
 * the banner's size that shows "Ad" and its ad unit id once an ad is loaded. It fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId = "";

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
	}

	public void setAdSize(AdSize adSize) {
		setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.height, getResources().getDisplayMetrics()));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		setText("Ad " + adUnitId);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
