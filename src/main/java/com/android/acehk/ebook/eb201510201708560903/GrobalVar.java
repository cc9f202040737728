/*
 * Static holder for app-wide state that the reader, index and ad classes share: screen metrics,
 * reading state (current chapter, charset, index flags, pay status) and ad settings and counters.
 * No instance is needed, so every value lasts for the process and is seen by every caller. Several
 * fields are public as well as wrapped by getters and setters, so they can be written either way
 * with the same effect.
 */
package com.android.acehk.ebook.eb201510201708560903;

import java.util.ArrayList;
import java.util.List;

public class GrobalVar {
	/**
	 * The row of the current chapter in the chapter list, which IndexAdapter highlights.
	 */
	private static int currentChapter = 0;
	/**
	 * Default values apply until a setter overwrites them.
	 */
	private static boolean isHelp = true;
	/**
	 * Base width for scaling: callers compute sizes as n*width/480, so a width of 720 turns 16
	 * into 24.
	 */
	private static int screenWidth=480;
	private static int screenheight=800;
	private static float screenSize=5.5f;
	/**
	 * The pieces below stay at these defaults until a caller sets them.
	 */
	private static String indexName = "";
	/**
	 * Starts true and is set false by IndexParser when it finds its first index entry.
	 */
	private static boolean noIndex = true;
	/**
	 * Replaced by IndexParser.loadfile with the book's charset, then used to decode the copied
	 * file and to count its bytes per line.
	 */
	private static String strCharsetName = "gb2312";
	private static int mStatusBarHigh = 24;
	private static int mPayStatus=0;
	/**
	 * NewAd sets this to 1 when the banner is clicked.
	 */
	private static int adclicked = 0;
	/**
	 * NewAd sets adReceived to 1 on each received ad, and sets adShowed to 1 after the page is
	 * first adjusted for the ad, so that adjustment runs once.
	 */
	private static int adReceived = 0;
	private static int adShowed = 0;
	public static String appGuid;
	public static String adtype;
	public static String adStyle;
	public static String url;
	public static int height;
	/**
	 * NewAd gives the banner top gravity when this is 0.
	 */
	public static int position;
	public static int mPrice =1;
	public static int mPayItem=2;
	public static int mCurItem=0;
	public static int initSucces =0;
	public static int hasAd=1;
	public static int delayTime=10;
	public static String adname;
	/**
	 * Passed to the ad view as its id when NewAd builds the banner.
	 */
	public static  String adId;
	/**
	 * The getter returns this same list object, so changes a caller makes to it are seen by every
	 * other caller.
	 */
	public static List<TimeRange> timeRanges =new ArrayList<TimeRange>();
	public static int getAdReceived() {
		return adReceived;
	}
	public static void setAdReceived(int adReceived) {
		GrobalVar.adReceived = adReceived;
	}
	public static int getAdShowed() {
		return adShowed;
	}
	public static void setAdShowed(int adShowed) {
		GrobalVar.adShowed = adShowed;
	}
	public static int getAdclicked() {
		return adclicked;
	}
	public static void setAdclicked(int adclicked) {
		GrobalVar.adclicked = adclicked;
	}
	public static String getAppGuid() {
		return appGuid;
	}
	public static void setAppGuid(String appGuid) {
		GrobalVar.appGuid = appGuid;
	}
	public static String getAdtype() {
		return adtype;
	}
	public static void setAdtype(String adtype) {
		GrobalVar.adtype = adtype;
	}
	public static String getAdStyle() {
		return adStyle;
	}
	public static void setAdStyle(String adStyle) {
		GrobalVar.adStyle = adStyle;
	}
	public static String getUrl() {
		return url;
	}
	public static void setUrl(String url) {
		GrobalVar.url = url;
	}
	public static int getHeight() {
		return height;
	}
	public static void setHeight(int height) {
		GrobalVar.height = height;
	}
	public static int getPosition() {
		return position;
	}
	public static void setPosition(int position) {
		GrobalVar.position = position;
	}
	public static int getHasAd() {
		return hasAd;
	}
	public static void setHasAd(int hasAd) {
		GrobalVar.hasAd = hasAd;
	}
	public static int getDelayTime() {
		return delayTime;
	}
	public static void setDelayTime(int delayTime) {
		GrobalVar.delayTime = delayTime;
	}
	public static String getAdname() {
		return adname;
	}
	public static void setAdname(String adname) {
		GrobalVar.adname = adname;
	}
	public static String getAdId() {
		return adId;
	}
	public static void setAdId(String adId) {
		GrobalVar.adId = adId;
	}
	public static List<TimeRange> getTimeRanges() {
		return timeRanges;
	}
	public static void setTimeRanges(List<TimeRange> timeRanges) {
		GrobalVar.timeRanges = timeRanges;
	}
	public static void setCurrentChapter(int value){
		currentChapter=value;
	}
	public static int getCurrentChapter(){
		return currentChapter;
	}
	public static void setIsHelp(boolean value){
		isHelp=value;
	}
	public static boolean getIsHelp(){
		return isHelp;
	}
	public static void setScreenWidth(int value){
		screenWidth=value;
	}
	public static int getScreenWidth(){
		return screenWidth;
	}
	public static void setScreenheight(int value){
		screenheight=value;
	}
	public static int getScreenheight(){
		return screenheight;
	}
	public static float getScreenSize() {
		return screenSize;
	}
	public static void setScreenSize(float screenSize) {
		GrobalVar.screenSize = screenSize;
	}
	public static void setIndexName(String value){
		indexName=value;
	}
	public static String getIndexName(){
		return indexName;
	}
	public static void setNoIndex(boolean value){
		noIndex=value;
	}
	public static boolean getNoIndex(){
		return noIndex;
	}
	
	public static void setCharsetName(String value){
		strCharsetName=value;
	}
	public static String getCharsetName(){
		return strCharsetName;
	}
	public static void setPayStatus(int value){
		mPayStatus=value;
	}
	public static int getPayStatus(){
		return mPayStatus;
	}
	public static void setStatusBarHigh(int value){
		mStatusBarHigh=value;
	}
	public static int getStatusBarHigh(){
		return mStatusBarHigh;
	}
}
