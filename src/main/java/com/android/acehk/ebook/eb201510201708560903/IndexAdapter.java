/*
 * Feeds a chapter list view from a list of title strings. Each row shows its title cut to a length
 * scaled by screen width, and the row whose position equals GrobalVar's current chapter gets the
 * highlight colour and the selected and pressed state.
 */
package com.android.acehk.ebook.eb201510201708560903;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class IndexAdapter extends BaseAdapter {

	View view;
	LayoutInflater inflater;
	ViewHolder holder;
	private Context mContext;
	private ArrayList<String> list = null;
	public IndexAdapter(Context c,ArrayList<String> list) {
		mContext=c;
		this.list=list;
	}
	

	/**
	 * Returns the position itself, not the title string.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	RelativeLayout buttonLayout=null;
    TextView buttonText=null;
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		// A recycled row already holds its ViewHolder in its tag, so views are looked up only when
		// a row is first inflated.
		if(convertView == null){
			convertView=inflater.inflate(R.layout.item_index, null);
			holder=new ViewHolder();
			holder.text1 = convertView.findViewById(R.id.indexText);
			holder.buttonLayout=convertView.findViewById(R.id.LinearLayoutButton);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		String title=list.get(position);
		// Limit is 16*width/480 in integer math: at width 480 a 20-char title shows 16 chars plus
		// "...", at width 240 the limit is 8.
		if(title.length()>16*GrobalVar.getScreenWidth()/480){
			holder.text1.setText(title.substring(0,16*GrobalVar.getScreenWidth()/480)+"...");
		}else{
			holder.text1.setText(title);
		}

		buttonLayout=holder.buttonLayout;
		buttonText=holder.text1;
		if(GrobalVar.getCurrentChapter()==position){
			buttonText.setSelected(true);
			buttonText.setPressed(true);
			buttonLayout.setBackgroundColor(Color.rgb(0xff, 0xf5, 0xd6));
		}else{
			buttonText.setSelected(false);
			buttonText.setPressed(false);
			buttonLayout.setBackgroundColor(Color.TRANSPARENT);
			
		}
		
		return convertView;
	}
	

	public int getCount() {
		return list.size();
	}
	
	static class ViewHolder{
		RelativeLayout buttonLayout;
		TextView text1;
	}

}
