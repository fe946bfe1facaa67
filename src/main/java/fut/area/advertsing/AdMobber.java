package fut.area.advertsing;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fut.area.app.AreaActivity;
import fut.area.app.R;

public class AdMobber {

	/**
	 * A loaded banner of the app's ad unit, or null for a premium user.
	 */
	public AdView createBanner(Activity activity) {
		if (AreaActivity.mIsPremium) {
			return null;
		}
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}
}
