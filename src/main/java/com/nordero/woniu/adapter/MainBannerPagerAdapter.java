/*
 * Feeds a ViewPager with banner pages that loop endlessly. getCount reports Integer.MAX_VALUE, and
 * instantiateItem maps each pager position back onto the adapter's own copy of the banner list
 * with a modulo. Each page inflates an image plus an overlay mark, whose visibility depends on
 * substrings of the image URL and on isClick. The image is loaded through ImageLoaderUtils. A tap
 * either opens PhotoViewActivity or passes the banner to BannerJumpUtils. isFromCarDetail only
 * changes the placeholder drawable set before loading.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.PhotoViewActivity;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.utils.BannerJumpUtils;
import com.nordero.woniu.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class MainBannerPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * The adapter keeps its own list, so later changes to the caller's list do not change the page
     * count or order.
     */
    private ArrayList<MainBannerEntity> datas = new ArrayList<>();
    /**
     * When true, a tap follows the banner's link. When false, a tap opens the full-screen image
     * viewer.
     */
    private boolean isClick = false;
    private boolean isFromCarDetail = false;

    public MainBannerPagerAdapter(ArrayList<MainBannerEntity> banner, Context context, boolean isClick, boolean isFromCarDetail) {
        datas.clear();
        datas.addAll(banner);
        this.context = context;
        this.isClick = isClick;
        this.isFromCarDetail = isFromCarDetail;
    }

    public MainBannerPagerAdapter(ArrayList<MainBannerEntity> banner, Context context, boolean isClick) {
        this(banner, context, isClick, false);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // 无限轮播，按数据长度取模得到真实位置
        int p = position % (datas.size());
        View view = View.inflate(context, R.layout.main_viewpage_image, null);
        ImageView imageview = view.findViewById(R.id.banner_image);
        ImageView make = view.findViewById(R.id.banner_make);

        String url = datas.get(p).imgurl;
        if (isFromCarDetail) {
            imageview.setImageResource(R.drawable.def_detail_icon);
        }

        // The checks run in order: "NWM" in the URL always shows the mark, "ios" or "az" always
        // hide it, and any other URL shows it only when isClick is false.
        if (url.contains("NWM")) {
            make.setVisibility(View.VISIBLE);
        } else if (url.contains("ios") || url.contains("az")) {
            make.setVisibility(View.GONE);
        } else {
            if (!isClick) {
                make.setVisibility(View.VISIBLE);
            } else {
                make.setVisibility(View.GONE);
            }
        }

        container.addView(view);
        // An exception from the loader is ignored, so the page is still added with its
        // placeholder.
        try {
            ImageLoaderUtils.setMyDisplayGlideOptions(imageview, datas.get(p).imgurl, R.drawable.def_benner_icon);
        } catch (Exception e) {
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClick) {
                    Intent it = new Intent(context, PhotoViewActivity.class);
                    // The viewer gets the whole list and a 1-based position as a string. For
                    // example, p = 0 is sent as "1".
                    it.putExtra("image", datas);
                    it.putExtra("imageposi", "" + (p + 1));
                    context.startActivity(it);
                } else {
                    MainBannerEntity bannerEntity = datas.get(p);
                    BannerJumpUtils.clickBanner(bannerEntity, context);
                }

            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        // Makes the pager behave as endless. The real page is always chosen by the modulo in
        // instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
