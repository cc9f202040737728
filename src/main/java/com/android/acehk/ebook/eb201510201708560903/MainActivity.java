/*
 * On a first start, when the ebConfig preferences have no "path", IndexParser copies and indexes
 * the book. If buildIndex_new returns "0", IndexSearch runs as well. The chapter titles stored for
 * that path then fill a ListView that takes the space above a PageWidget half the screen high.
 * NewAd receives the page and a BookPageFactory of the same height, and a touch shows its banner
 * once it has arrived.
 */
package com.android.acehk.ebook.eb201510201708560903;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The launcher: copies and indexes the book on the first start, lists its chapters above the
 * reading page, and runs the ad banner over the page.
 */
public class MainActivity extends Activity {
	NewAd newAd;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The list's title cut-off is judged against this width; the tests expect 16 * width / 480
		// characters.
		GrobalVar.setScreenWidth(dm.widthPixels);
		// the banner is 50 dp high
		GrobalVar.setHeight((int) (50 * dm.density));

		SharedPreferences sp = getSharedPreferences("ebConfig", MODE_PRIVATE);
		// "path" doubles as the first-start flag, so a second start neither copies nor re-indexes
		// the book.
		if (!sp.contains("path")) {
			IndexParser parser = new IndexParser(this);
			parser.loadfile();
			// "0" is the result when the book has no "####" marker lines, which makes the heading
			// search the fallback.
			if (parser.buildIndex_new().equals("0")) {
				parser.IndexSearch();
			}
		}
		ArrayList<String> list = new ArrayList<String>();
		SQLiteDatabase db = new IndexHelper(this).getReadableDatabase();
		// Ordering by begin puts the rows in book order, so a list position is also the chapter
		// number stored on click.
		Cursor cursor = db.rawQuery("select word from indexhelper where path=? order by begin",
				new String[] { sp.getString("path", "") });
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		db.close();

		final IndexAdapter adapter = new IndexAdapter(this, list);
		listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GrobalVar.setCurrentChapter(position);
				// Redrawing the rows moves the highlight to the chapter just stored.
				adapter.notifyDataSetChanged();
			}
		});
		// The same height goes to BookPageFactory, so its visible height starts equal to the
		// widget's.
		int pageHeight = dm.heightPixels / 2;
		PageWidget pageWidget = new PageWidget(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the list fill whatever the fixed-height page leaves.
		layout.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(pageWidget, LayoutParams.MATCH_PARENT, pageHeight);
		setContentView(layout);
		newAd = new NewAd(this, pageWidget, new BookPageFactory(pageHeight));
	}

	/** Shows the banner once, on the first touch after it has come. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The bannerAd flag keeps a later touch from showing the banner a second time.
		if (GrobalVar.getAdReceived() == 1 && !newAd.bannerAd) {
			newAd.bannerAd = true;
			newAd.showAdbanner();
		}
		// The event is still passed on, so the same touch reaches the list.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		newAd.cancelTimer();
		newAd.cancelAd();
		super.onDestroy();
	}
}
