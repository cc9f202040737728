package com.android.acehk.ebook.eb201510201708560903;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chapter index: one row (path, begin, word) a chapter, begin being the byte offset of its
 * line in the book's copy at path.
 */
public class IndexHelper extends SQLiteOpenHelper {

	public IndexHelper(Context context) {
		super(context, "index.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table indexhelper (path text, begin integer, word text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
