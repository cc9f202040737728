package com.android.acehk.ebook.eb201510201708560903;

import android.content.Context;
import android.view.View;

/**
 * The reading page's view; NewAd shows the ad banner over it.
 */
public class PageWidget extends View {

	public PageWidget(Context context) {
		super(context);
	}
}
