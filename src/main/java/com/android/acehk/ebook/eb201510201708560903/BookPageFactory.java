package com.android.acehk.ebook.eb201510201708560903;

/**
 * Lays out the reading page. Called off the main thread by NewAd's timer, so it touches no view.
 */
public class BookPageFactory {
	private int mHeight;
	/** Height left for the page's text. */
	int mVisibleHeight;

	public BookPageFactory(int h) {
		mHeight = h;
		mVisibleHeight = h;
	}

	/** Makes room for the ad banner, GrobalVar.getHeight() high. */
	public void ModifyforShowAd() {
		mVisibleHeight = mHeight - GrobalVar.getHeight();
	}

	/** Gives the page its full height back. */
	public void ModifyforCloseAd() {
		mVisibleHeight = mHeight;
	}
}
