/*
 * Shows a banner ad in a popup window over the page view and later adds a close button to it. A
 * Timer runs 5 s after construction and then every 10 s; each run sends a message to a Handler
 * bound to the thread that built this object. Message 1 builds the ad view if none exists yet, and
 * message 2 adds the close button once the banner is visible. The ad view's listener callbacks
 * adjust the page layout through BookPageFactory and record received, shown and clicked in
 * GrobalVar. showAdbanner must come after addAdView, because the popup and ad view are only
 * created there.
 */
package com.android.acehk.ebook.eb201510201708560903;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.adchina.android.ads.AdManager;
import com.adchina.android.ads.api.AdBannerListener;
import com.adchina.android.ads.api.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class NewAd implements AdBannerListener{
	private Context context;
	private Activity activity;
	private PageWidget pageWidget;
	BookPageFactory pagefactory;
	private AdView adView=null;
	boolean bannerAd = false;
	private PopupWindow popBanner;
	private RelativeLayout adviewLayout;
	private Timer timer = new Timer();
	private int tryNum=0;
	static boolean hasAdId=false;
    
	public NewAd(){
		
	}
	public NewAd(Context context,PageWidget mPageW,BookPageFactory pagefactory){
			 this.context=context;
			 activity = (Activity) context;
			 this.pageWidget=mPageW;
			 this.pagefactory=pagefactory;
			 // adTask and myHandler are field initializers, so they already exist when this runs;
			 // the no-arg constructor starts no timer.
			 timer.schedule(adTask, 5000, 10000);
			 tryNum=0;
		
	  }
	
	TimerTask adTask = new TimerTask(){
		  public void run() {
			  Message message = new Message();
			  if (adView == null) {
				  message.what = 1;
			  } else {
				  message.what = 2;
			  }
			  // tryNum is checked before it is incremented, so the layout is reset for no ad and
			  // the timer is cancelled on the eleventh run, when tryNum is 10; that run's message
			  // is still sent.
			  if (tryNum >= 10) {
				  pagefactory.ModifyforCloseAd();
				  cancelTimer();
			  }
			  tryNum++;
			  
			  myHandler.sendMessage(message);
		  }
	  };
	
	  Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
		    switch (msg.what) {   
		   		   
		    case 1:
				if(adView==null){
					addAdView();
				}
				break;
		    case 2:
				if (adView != null && adView.getVisibility() == View.VISIBLE) {
					// adClose is null only until closeAd runs, so the close button is added once.
					if(adClose==null){
						closeAd();
					}
					
				}
				break;
		    }
		    
		    super.handleMessage(msg);
		}   
	  };
	public void addAdView() {
	    	
		Log.i("addAdView ", "send ad request!");
		adviewLayout = new RelativeLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);  
		adviewLayout.setLayoutParams(layoutParams);
		if(GrobalVar.getPosition()==0){
			adviewLayout.setGravity(Gravity.TOP);
		}
		adView = new AdView(activity, GrobalVar.getAdId(), false, false);
		adviewLayout.addView(adView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		AdManager.setEnableLbs(true);
		AdManager.setRelateScreenRotate(context, false);
		AdManager.setAnimation(true);
		AdManager.setLogMode(false);
		AdManager.setCanHardWare(false);
		AdManager.setExpandToolBar(true);
		adView.setAdBannerListener(this);
		adView.start();

		// The ad stays hidden until showAdbanner makes it visible; the popup is created but not
		// shown here.
		adView.setVisibility(View.GONE);
		popBanner = new PopupWindow(adviewLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	public void cancelAd(){
		// Does nothing until addAdView has created both views.
		if(adView!=null&&popBanner!=null){
			adView.stop();
			popBanner.dismiss();
		}
	}
	
	public void cancelTimer(){
		if (timer != null ) {
			 timer.cancel(); 
             timer.purge();
		}
	}
	private ImageView adClose ;
	public void closeAd(){
		adClose=new ImageView(context);
		adClose.setScaleType(ImageView.ScaleType.FIT_XY);
		adClose.setImageResource(R.drawable.adclose);
		adClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelAd();

			}
		});
		LayoutParams adlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		adlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// Margin scales with width: 5 px at 480, 7 px at 720 (5*720/480 = 7.5, cut to 7).
		adlp.leftMargin = 5*GrobalVar.getScreenWidth()/480;
		adviewLayout.addView(adClose, adlp);
		// With the close button added, the timer is no longer needed.
		cancelTimer();
		
	}
	public void showAdbanner(){
		if(popBanner!=null&&adView!=null){
			popBanner
				.showAtLocation(pageWidget, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
				adView.setVisibility(View.VISIBLE);
		}
	}
	public boolean OnRecvSms(AdView view, String sms) {
		return false;
	}

	@Override
	public void onClickBanner(AdView view) {
		 GrobalVar.setAdclicked(1);
		 pagefactory.ModifyforCloseAd();
		 Handler handler = new Handler();
		 Runnable runnable = new Runnable() { 
     	    @Override 
     	    public void run() { 
     	        cancelAd();
     	    } 
     	}; 
     	handler.postDelayed(runnable, 3000);
	}

	@Override
	public void onFailedToReceiveAd(AdView view) {
		
	}

	@Override
	public void onReceiveAd(AdView view) {
		 GrobalVar.setAdReceived(1);
		 if(GrobalVar.getAdShowed()==0){
			 pagefactory.ModifyforShowAd();
			 GrobalVar.setAdShowed(1);
		 }
	    if(view!=null){
			Log.i(" initAdv ", "Received Ad!");
	    }
	}


}
