/*
 * Robolectric tests that start MainActivity through its whole lifecycle and check the book copy,
 * its chapter index, the chapter list and the ad banner. GrobalVar's static state is reset before
 * each test, and every started activity is destroyed afterwards. Index tests overwrite the book's
 * copy, empty the table, rerun IndexParser and compare rows against byte offsets computed in
 * gb2312. Banner tests call NewAd's adTask directly as a timer tick, then idle the main looper to
 * deliver what it posted.
 */
package com.android.acehk.ebook.eb201510201708560903;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final List<ActivityController<MainActivity>> started = new ArrayList<>();

	/**
	 * GrobalVar's fields are static, so without this one test's chapter, index or ad flags would
	 * leak into the next.
	 */
	@Before
	public void resetSharedState() {
		GrobalVar.setCurrentChapter(0);
		GrobalVar.setNoIndex(true);
		GrobalVar.setAdReceived(0);
		GrobalVar.setAdShowed(0);
		GrobalVar.setAdclicked(0);
	}

	@After
	public void destroyActivities() {
		for (ActivityController<MainActivity> controller : started) {
			// Destroying runs onDestroy, which cancels NewAd's timer and ad.
			controller.destroy();
		}
	}

	private MainActivity start() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		started.add(controller);
		return controller.get();
	}

	private static void idle() {
		// This runs posted main-thread work, such as the ad's onReceiveAd post and list layout.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String path(Context context) {
		return context.getSharedPreferences("ebConfig", Context.MODE_PRIVATE).getString("path", null);
	}

	/** Replaces the book's copy and empties the index. */
	private static void rewrite(Context context, String book) throws Exception {
		// Bytes are written in gb2312, the CharsetName the first start records, so offsets agree
		// with the copy.
		Files.write(Paths.get(path(context)), book.getBytes("gb2312"));
		// Emptying the table leaves only the rows the next parser call inserts.
		new IndexHelper(context).getWritableDatabase().delete("indexhelper", null, null);
	}

	/** The stored rows as "begin:word", in order of begin. */
	private static List<String> rows(Context context) {
		List<String> rows = new ArrayList<>();
		Cursor cursor = new IndexHelper(context).getReadableDatabase()
				.rawQuery("select begin, word from indexhelper order by begin", null);
		while (cursor.moveToNext()) {
			rows.add(cursor.getInt(0) + ":" + cursor.getString(1));
		}
		cursor.close();
		return rows;
	}

	/** The byte offset, in the copy's charset, where line starts in book. */
	private static String at(String book, String line) throws Exception {
		// Matching line plus "\n" anchors a whole line; for "序\n\n####第一章 甲\n…" the prefix is 2 +
		// 1 + 1 bytes, giving "4:".
		return book.substring(0, book.indexOf(line + "\n")).getBytes("gb2312").length + ":";
	}

	@Test
	public void startCopiesBookAndIndexesMarkers() throws Exception {
		MainActivity activity = start();
		assertEquals(activity.getFilesDir() + "/.system/book0.txt", path(activity));
		assertEquals("gb2312", activity.getSharedPreferences("ebConfig", Context.MODE_PRIVATE)
				.getString("CharsetName", null));
		// the copy keeps the book's charset, lines and empty lines
		byte[] book = activity.getResources().openRawResource(R.raw.book0).readAllBytes();
		// The copy must match the raw resource byte for byte.
		assertArrayEquals(book, Files.readAllBytes(Paths.get(path(activity))));
		assertFalse(GrobalVar.getNoIndex());
		String text = new String(book, "gb2312");
		List<String> rows = rows(activity);
		// Each stored word drops the "####" marker, while begin still points at the start of the
		// marker line.
		assertEquals(Arrays.asList(at(text, "####第一章 初春") + "第一章 初春", at(text, "####第二章 远行") + "第二章 远行",
				at(text, "####第三章 归途漫漫，灯火在远方的山口等他") + "第三章 归途漫漫，灯火在远方的山口等他"), rows);
		assertEquals(3, activity.listView.getCount());

		// The second start finds "path" already set, so the rows stay the same with no duplicates.
		start();
		assertEquals(rows, rows(activity));
	}

	@Test
	public void indexStoresEachLinesOffset() throws Exception {
		MainActivity activity = start();
		IndexParser parser = new IndexParser(activity);
		// The last marker has no chapter number and is indexed all the same; empty lines still
		// count in the offsets.
		String marked = "序\n\n####第一章 甲\n正文一行\n\n####第二章 乙\n####尾声\n";
		rewrite(activity, marked);
		assertEquals("1", parser.buildIndex_new());
		assertEquals(Arrays.asList(at(marked, "####第一章 甲") + "第一章 甲", at(marked, "####第二章 乙") + "第二章 乙",
				at(marked, "####尾声") + "尾声"), rows(activity));

		// with a heading on the first line, the next one within 500 bytes is skipped
		String headed = "第一章 甲\n第二章 乙\n" + "正文。\n".repeat(100) + "第三章 丙\n";
		rewrite(activity, headed);
		assertEquals("1", parser.IndexSearch());
		// The second heading begins at byte 10 and is skipped; the third follows 100 seven-byte
		// lines at byte 720 and is kept.
		assertEquals(Arrays.asList("0:第一章 甲", at(headed, "第三章 丙") + "第三章 丙"), rows(activity));

		// an insert that fails
		rewrite(activity, marked);
		// With the table gone the insert fails, and the result is "2".
		new IndexHelper(activity).getWritableDatabase().execSQL("drop table indexhelper");
		assertEquals("2", parser.buildIndex_new());
	}

	@Test
	public void headingSearchWhereNoMarker() throws Exception {
		MainActivity activity = start();
		// The line naming a chapter mid-sentence is not indexed. The first heading starts at byte
		// 32, and the last follows 40 thirteen-byte lines at byte 564.
		String book = "序言\n他翻到第二章，又合上了书。\n第一章 山雨\n" + "雨下了一夜。\n".repeat(40) + "第十二回 晴\n";
		rewrite(activity, book);
		IndexParser parser = new IndexParser(activity);
		assertEquals("0", parser.buildIndex_new());
		assertEquals("1", parser.IndexSearch());
		assertEquals(Arrays.asList(at(book, "第一章 山雨") + "第一章 山雨", at(book, "第十二回 晴") + "第十二回 晴"),
				rows(activity));
	}

	private static void assertHighlighted(ListView listView, int position) {
		for (int i = 0; i < listView.getChildCount(); i++) {
			int color = ((ColorDrawable) listView.getChildAt(i).getBackground()).getColor();
			// Only the current chapter's row carries the highlight colour; the others are
			// transparent.
			assertEquals(i == position ? Color.rgb(0xff, 0xf5, 0xd6) : Color.TRANSPARENT, color);
		}
	}

	@Test
	public void listCutsLongTitlesAndMovesHighlight() {
		ListView listView = start().listView;
		// Idling lays out the list so that its child rows exist.
		idle();
		// A 480 px wide screen allows 16 characters, and a 960 px one 32.
		int limit = 16 * GrobalVar.getScreenWidth() / 480;
		assertEquals("第一章 初春", ((TextView) listView.getChildAt(0).findViewById(R.id.indexText)).getText().toString());
		assertEquals("第三章 归途漫漫，灯火在远方的山口等他".substring(0, limit) + "...",
				((TextView) listView.getChildAt(2).findViewById(R.id.indexText)).getText().toString());
		assertHighlighted(listView, 0);

		// The click goes through MainActivity's listener, which stores chapter 2 and redraws the
		// rows.
		listView.performItemClick(listView.getChildAt(2), 2, 2);
		idle();
		assertHighlighted(listView, 2);
	}

	private static void touch(MainActivity activity) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private static PopupWindow banner(MainActivity activity) {
		// The banner is shown as a PopupWindow, so the latest one created is the banner.
		return shadowOf(activity.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void bannerShowsOnTouchAndCloses() {
		MainActivity activity = start();
		NewAd newAd = activity.newAd;
		int full = newAd.pagefactory.mVisibleHeight;
		newAd.showAdbanner();
		touch(activity);
		// Before an ad has been received, neither showAdbanner nor a touch opens anything.
		assertNull(banner(activity));

		newAd.adTask.run();
		idle();
		assertEquals(1, GrobalVar.getAdReceived());
		// Receiving the ad shrinks the page's visible height by the banner height.
		assertEquals(full - GrobalVar.getHeight(), newAd.pagefactory.mVisibleHeight);
		touch(activity);
		PopupWindow popup = banner(activity);
		assertTrue(popup.isShowing());

		newAd.adTask.run();
		idle();
		ViewGroup layout = (ViewGroup) popup.getContentView();
		// The popup holds the ad view at index 0 and a close control at index 1.
		assertEquals(2, layout.getChildCount());
		layout.getChildAt(1).performClick();
		assertFalse(popup.isShowing());
		touch(activity);
		// bannerAd stays set after closing, so the next touch does not reopen the banner.
		assertFalse(popup.isShowing());
	}

	@Test
	public void bannerClickRestoresPageThenRemovesBanner() {
		MainActivity activity = start();
		NewAd newAd = activity.newAd;
		int full = newAd.pagefactory.mVisibleHeight;
		newAd.adTask.run();
		idle();
		touch(activity);
		PopupWindow popup = banner(activity);

		((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
		assertEquals(1, GrobalVar.getAdclicked());
		// The click gives the page its full height back at once, but the popup stays up for
		// exactly 3000 ms.
		assertEquals(full, newAd.pagefactory.mVisibleHeight);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
		assertTrue(popup.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(popup.isShowing());
	}

	@Test
	public void eleventhTickRestoresPageAndStopsTimer() throws Exception {
		NewAd newAd = start().newAd;
		int full = newAd.pagefactory.mVisibleHeight;
		for (int tick = 1; tick <= 10; tick++) {
			newAd.adTask.run();
			idle();
		}
		// Ten ticks leave the banner's room taken; the eleventh gives it back.
		assertEquals(full - GrobalVar.getHeight(), newAd.pagefactory.mVisibleHeight);
		newAd.adTask.run();
		assertEquals(full, newAd.pagefactory.mVisibleHeight);
		// Reflection reaches the private timer, since a cancelled java.util.Timer throws
		// IllegalStateException on schedule.
		Field field = NewAd.class.getDeclaredField("timer");
		field.setAccessible(true);
		Timer timer = (Timer) field.get(newAd);
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
	}
}
