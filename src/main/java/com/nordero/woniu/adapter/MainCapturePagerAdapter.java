/*
 * A ViewPager adapter for a list of CarImage pages. onBoundData replaces the data and calls
 * notifyDataSetChanged. That records the current count, so getItemPosition returns POSITION_NONE
 * that many times, and the pager rebuilds the existing pages instead of keeping stale views. Each
 * page loads the image's default bitmap with Glide and shows a marker only when the image URL is
 * non-empty.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.nordero.woniu.R;
import com.nordero.woniu.mainsellingcars.entity.CarImage;

import java.util.ArrayList;
import java.util.List;

public class MainCapturePagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<CarImage> datas = new ArrayList<>();
    /**
     * Counts how many getItemPosition calls are still owed POSITION_NONE after a refresh.
     */
    private int mChildCount = 0;

    public MainCapturePagerAdapter(Context context, List<CarImage> banner) {
        datas.clear();
        datas.addAll(banner);
        this.context = context;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is set before super runs, so the getItemPosition calls made during this
        // refresh use it up. For example, with 4 images the first 4 calls return POSITION_NONE.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // 刷新数据后让已有页面重新创建
        if ( mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.buycar_viewpage_image, null);
        ImageView imageview = view.findViewById(R.id.banner_image);
        ImageView make = view.findViewById(R.id.banner_make);
        TextView textView = view.findViewById(R.id.tv_text);

        CarImage carImage = datas.get(position);
        // The marker depends only on whether a URL exists. Both null and "" hide it.
        if (TextUtils.isEmpty(carImage.getImageUrl())){
            make.setVisibility(View.GONE);
        }else {
            make.setVisibility(View.VISIBLE);
        }
        container.addView(view);
        try {
            // The page loads the default bitmap, not the URL, and any exception from Glide is
            // ignored.
            Glide.with(context).load(carImage.getDefaultBitmap()).into(imageview);
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    /**
     * Use this rather than changing datas directly, so the page rebuild is triggered.
     */
    public void onBoundData(ArrayList<CarImage> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }



}
