package com.android.acehk.ebook.eb201510201708560903;

/**
 * An ad time range, held in GrobalVar.timeRanges.
 */
public class TimeRange {
}
