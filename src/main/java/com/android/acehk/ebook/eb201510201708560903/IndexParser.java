/*
 * Copies the bundled book text into private storage and builds a chapter index in the SQLite table
 * indexhelper as (path, begin, word) rows, where begin is the byte offset of the line that starts
 * the chapter. loadfile must run first: it writes the file at mPath and sets the charset that both
 * index builders use to decode lines and count their bytes. buildIndex_new indexes lines holding
 * the "####" marker, while IndexSearch indexes lines matching a chapter-heading pattern. Both
 * return "1" if any entry was stored and "0" if none; buildIndex_new returns "2" when an insert
 * fails.
 */
package com.android.acehk.ebook.eb201510201708560903;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IndexParser {
	private SharedPreferences sp;
	private Context context;
	private IndexHelper indexHelper;

	private String mPath = "";

	public IndexParser(Context context) {

		this.context = context;
		sp = context.getApplicationContext().getSharedPreferences("ebConfig", Context.MODE_PRIVATE);
		File path = context.getFilesDir();
		// Creates the ".system" folder under the app's files dir if needed; the copied book file
		// is stored there, named by the R.string.charset resource.
		File ebook = new File(path + "/.system");
		if (!ebook.exists()) {
			ebook.mkdirs();
		}
		mPath = ebook + "/"+context.getString(R.string.charset);
		indexHelper = new IndexHelper(this.context);
	}

	/**
	 * Copies raw resource book0 into mPath, re-encoded in the configured charset. Every line is
	 * written with a single "\n" appended. The charset and path are saved to preferences once the
	 * copy is done, and any exception is only printed.
	 */
	public void loadfile() {
		try {
			FileOutputStream out = new FileOutputStream(mPath);
			InputStream inStream = context.getResources().openRawResource(R.raw.book0);
			String inCharsetName = context.getString(R.string.charsetname);
			GrobalVar.setCharsetName(inCharsetName);
			inStream.reset();
			InputStreamReader isr = new InputStreamReader(inStream, inCharsetName);
			BufferedReader bufferedIn = new BufferedReader(isr);
			BufferedWriter bufferedOut = new BufferedWriter(new OutputStreamWriter(out, inCharsetName));
			String tmpStr = bufferedIn.readLine();
			while ((tmpStr != null)) {
				if(tmpStr.equals("")){
					tmpStr="\n";
				}else{
					tmpStr+="\n";
				}
				bufferedOut.write(tmpStr);
				tmpStr = bufferedIn.readLine();
			}
			bufferedOut.flush();
			bufferedIn.close();
			bufferedOut.close();
			sp.edit().putString("CharsetName", inCharsetName).commit();
			sp.edit().putString("path", mPath).commit();

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
	
	public String buildIndex_new() {
		
			// 0 = nothing indexed, 1 = at least one entry stored, 2 = an insert failed and the
			// scan stopped.
			int success = 0;
			int begin = 0;
			File book_file = new File (mPath);
			long fileSize = book_file.length();
			SQLiteDatabase db = indexHelper.getWritableDatabase();

			InputStreamReader isr = null;
			try {
				isr = new InputStreamReader(new FileInputStream(mPath), GrobalVar.getCharsetName());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				BufferedReader br = new BufferedReader(isr);
				String tmpStr = br.readLine();
				// len counts bytes read so far: each line adds its bytes + 1 for its "\n", an empty
				// line 1. Example: "abc" then "de" gives len 4, then 7, and begin is 4 for the second line.
				int len;
				// If the file is missing or empty, an exception is raised inside this try, printed
				// by the catch below, and the method returns "0".
				if(tmpStr.equals("")){
					len=1;
				}else{
					len = tmpStr.getBytes(GrobalVar.getCharsetName()).length +1;
				}
				
				// len is compared with the file size because loadfile wrote every line with a
				// single "\n" in this same charset, so the byte counts add up to the file length.
				while (tmpStr != null && len <= fileSize) {
					
					if (tmpStr.indexOf("####") != -1) {
						String word = tmpStr.replaceAll("####", "");
						// The noIndex flag and preference are written only for the first marker
						// found.
						if (success != 1) {
							success = 1;
							GrobalVar.setNoIndex(false);
							sp.edit().putBoolean("noIndex", false).commit();
						}
						try {

							// Stores the marker line's text with "####" removed, keyed by the byte
							// offset of that line's start.
							db.execSQL("insert into indexhelper (path ,begin,word) values (?,?,?)", new String[] { mPath, begin+"",word });

						} catch (SQLException e) {
							success = 2;
							break;
						} catch (Exception e) {
							success = 2;
							break;
						}
					}
					// The next line starts where this line's bytes, newline included, end.
					begin = len ;
					tmpStr = br.readLine();
					if (tmpStr == null) {
						break;
					}
					if(tmpStr.equals("")){
						len+=1;
						continue;
					}
					
					len += tmpStr.getBytes(GrobalVar.getCharsetName()).length + 1;
					
				}
				br.close();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
				try {
					isr.close();
				} catch (Exception e) {
				}
			}
			return success+"";
		
	}
	
	
public String IndexSearch() {
		
		    int begin=0;
			int success = 0;
			File book_file = new File (mPath);
			long fileSize = book_file.length();
			SQLiteDatabase db = indexHelper.getWritableDatabase();

			InputStreamReader isr = null;
			try {
				isr = new InputStreamReader(new FileInputStream(mPath), GrobalVar.getCharsetName());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				
				BufferedReader br = new BufferedReader(isr);
				String tmpStr = br.readLine();
				int len;
				if(tmpStr.equals("")){
					len=1;
				}else{
					len = tmpStr.getBytes(GrobalVar.getCharsetName()).length +1;
				}
				int lastBegin=-1;
				// chapter headings such as "第十二章"
				final String regEx = "^[\\s\\S]{0,10}第(\\d|一|二|三|四|五|六|七|八|九|十|百|千){1,7}\\s*(章|节|篇|卷|回|部)([\\s\\S]*)";
				Pattern pattern = Pattern.compile(regEx);
				while (tmpStr != null && len <= fileSize) {
					
					if (tmpStr.indexOf("####") != -1) {
						// Markers are removed so a marked heading line can still match the pattern
						// below.
						tmpStr = tmpStr.replaceAll("####", "");
						
					}
					// Only short lines (under 40 chars) not ending in "。" or "”" are tried, so
					// long lines and lines ending like a sentence are not taken as headings.
					if(tmpStr.length()<40&&!(tmpStr.endsWith("。")||tmpStr.endsWith("”"))){
						
					  Matcher matcher = pattern.matcher(tmpStr);
					  if (matcher.find() ){ 
						// A heading within 500 of the previous recorded one is skipped. lastBegin
						// -1 means nothing has been recorded yet.
						if(lastBegin==-1||begin-lastBegin>500){
							// Distance is measured from the last recorded heading, not the last
							// one seen. Example: with lastBegin 900, a heading at 1200 (300 away)
							// is skipped and one at 1500 (600 away) is stored.
							lastBegin=begin;

							if (success != 1) {
								success = 1;
								GrobalVar.setNoIndex(false);
								sp.edit().putBoolean("noIndex", false).commit();
							}
						
							// No catch wraps this insert: an exception ends the whole scan through
							// the outer catch, and success keeps its value.
							db.execSQL("insert into indexhelper (path ,begin,word) values (?,?,?)", new String[] { mPath, begin+"",tmpStr });
							
						}
					  }
					}
					begin = len ;
					tmpStr = br.readLine();
					if (tmpStr == null) {
						break;
					}
					if(tmpStr.equals("")){
						len+=1;
						continue;
					}
					len += tmpStr.getBytes(GrobalVar.getCharsetName()).length + 1;
				}
				br.close();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
				try {
					isr.close();
				} catch (Exception e) {
				}
			}
			return success+"";
		
	}

}
