// Stand-in for the ad network's SDK, which can't be had here: these settings take no effect.
package com.adchina.android.ads;

import android.content.Context;

public class AdManager {
	public static void setEnableLbs(boolean enable) {
	}

	public static void setRelateScreenRotate(Context context, boolean relate) {
	}

	public static void setAnimation(boolean animation) {
	}

	public static void setLogMode(boolean log) {
	}

	public static void setCanHardWare(boolean hardware) {
	}

	public static void setExpandToolBar(boolean expand) {
	}
}
