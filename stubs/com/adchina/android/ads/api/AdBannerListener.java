// Stand-in for the ad network's SDK, which can't be had here: what a banner tells its owner.
package com.adchina.android.ads.api;

public interface AdBannerListener {
	void onReceiveAd(AdView adView);

	void onFailedToReceiveAd(AdView adView);

	void onClickBanner(AdView adView);
}
