/*
 * Grid adapter for share platform cells. setData supplies parallel arrays of drawable ids and
 * labels, and cell i shows images[i] with strs[i]. Views are reused through a Holder stored as the
 * view's tag.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;

public class BaseGridAdapter extends BaseAdapter{
	 Context context;  
	 private int [] images;
	 private String [] strs;
	public BaseGridAdapter(Context context) {
		this.context = context;
	}
	/**
	 * Call this before the grid is shown, with both arrays non-null. strs must be at least as long
	 * as images, because getCount uses images.length and getView indexes strs at the same
	 * position. This method does not call notifyDataSetChanged.
	 */
	public void setData(int [] images, String [] strs) {
		this.images = images;
		this.strs = strs;
	}
	class Holder {
		public ImageView img;  
	    public TextView desc;  
	}
	@Override
	public int getCount() {
		return images.length;
	}
	@Override
	public Object getItem(int position) {
		return strs[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
	    Holder h = null;  
	    
	    if (convertView == null) {  
	    	h = new Holder();  
            // Inflating with a null parent means the item root's layout_ parameters are not
            // applied from XML.
            v = LayoutInflater.from(context).inflate(R.layout.share_grid_platform_item, null);  
            h.img = (ImageView) v.findViewById(R.id.grid_item_image);  
            h.desc = (TextView) v.findViewById(R.id.grid_item_text);  
            v.setTag(h);  
	    } else {
	        // A reused view carries the Holder that was tagged on it when first inflated.
	        h = (Holder)convertView.getTag();  
	    }
	  
	    h.img.setImageResource(images[position]);  
	    h.desc.setText(strs[position]);  
	    return v;
	}
}
