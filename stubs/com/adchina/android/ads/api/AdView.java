// Stand-in for the ad network's SDK, which can't be had here: a plain coloured banner, 50 dp high.
// start() answers the request as received, on the main thread once start() has returned; a click
// on the banner reaches the listener.
package com.adchina.android.ads.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdBannerListener listener;
	private boolean started;

	public AdView(Context context, String adId, boolean a, boolean b) {
		super(context);
		setBackgroundColor(Color.rgb(0x30, 0x60, 0xc0));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickBanner(AdView.this);
				}
			}
		});
	}

	public void setAdBannerListener(AdBannerListener listener) {
		this.listener = listener;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started && listener != null) {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
