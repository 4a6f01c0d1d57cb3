/*
 * Binds auction cards for AuctionListActivity, and each AcutionEntity's status picks one of three
 * layouts. Status 4 (upcoming) and 5 (bidding) show the start price and a running CountdownView.
 * Any other status shows the deal price, the entity id and a mask. onBoundData scans each new data
 * set for the row with the largest positive countdown. Only that row's CountdownView gets an end
 * listener, which passes the entity's status to the activity's OnCountDownEndCallback.
 */
package com.nordero.woniu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.AcutionEntity;
import com.nordero.woniu.mainhome.auction.AuctionListActivity;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.TvUtils;
import com.nordero.woniu.utils.ViewUtils;
import com.nordero.woniu.views.countdown.CountdownView;

import java.util.List;

/**
 * @描述 拍卖数据列表
 */
public class AuctionListAdapter extends MyBaseAdapter<AcutionEntity> {

    private Activity context;
    /**
     * 控件宽
     */
    private int imageWidth;
    /**
     * Corner radius in pixels for the cover image, set to 5dp in the constructor.
     */
    private int imgRadius = 0;
    private AuctionListActivity.OnCountDownEndCallback mOnCountDownEndCallback;
    public int pageTag;
    /**
     * Row whose countdown end is reported. It changes only when onBoundData finds a positive
     * countdown; otherwise the earlier index, initially 0, stays.
     */
    private int countDownPosition = 0;


    /**
     * @param context
     *            上下文
     */
    public AuctionListAdapter(Activity context,AuctionListActivity.OnCountDownEndCallback onCountDownEndCallback) {
        super(context);
        this.context = context;
        // Card width is the screen width less 20dp. For example, 1080px at density 3 gives 1080 −
        // 60 = 1020px, which ViewUtils later uses to size the cover.
        imageWidth = SystemUtils.getScreen(context) - SystemUtils.dip2px(context, 20);
        imgRadius = SystemUtils.dip2px(context, 5);
        this.mOnCountDownEndCallback = onCountDownEndCallback;
    }

    @Override
    public void onBoundData(List<AcutionEntity> data) {

        // The base class takes the data first; the loop below only chooses the countdown row.
        super.onBoundData(data);
        if (data != null) {
            long maxCount = 0;
            for (int i = 0; i < data.size(); i++) {
                long countDownTime = data.get(i).getCountDownTime();
                // The strict comparison keeps the first row on ties. Countdowns 0, 5000, 9000,
                // 9000 give countDownPosition 2.
                if (countDownTime > 0
                        && maxCount < countDownTime) {
                    maxCount = data.get(i).getCountDownTime();
                    countDownPosition = i;
                }
            }
        }
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_auction_item_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tv_start_price = (TextView) holder.getView(R.id.tv_start_price);
        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        ImageView iv_auction_cover = (ImageView) holder.getView(R.id.iv_auction_cover);
        TextView tv_car_info = (TextView) holder.getView(R.id.tv_car_info);
        TextView tv_auction_price = (TextView) holder.getView(R.id.tv_auction_price);
        TextView tv_auction_price_tag1 = (TextView) holder.getView(R.id.tv_auction_price_tag1);
        TextView tv_auction_price_tag2 = (TextView) holder.getView(R.id.tv_auction_price_tag2);
        CountdownView mCountdownView = (CountdownView) holder.getView(R.id.view_item_countdown);
        TextView tv_countdown_title = (TextView) holder.getView(R.id.tv_countdown_title);
        TextView tv_cars_count = (TextView) holder.getView(R.id.tv_cars_count);
        View view_mask = holder.getView(R.id.view_mask);
        // The cover height is derived from imageWidth on every bind, not only when the row is
        // inflated.
        ViewUtils.setViewHeightByWidth(iv_auction_cover, imageWidth,context);

        AcutionEntity entity = datas.get(position);
        tv_car_info.setText(entity.getTitle());
        // 即将开始
        if (entity.getStatus() == 4) {
            tv_status.setText("即将开始");
            tv_countdown_title.setTextColor(Color.parseColor("#fff8f8"));
            tv_countdown_title.setText("距离开始还剩：");
            view_mask.setVisibility(View.GONE);
            tv_auction_price_tag1.setText("起拍价：");
            // TvUtils.replaceNull puts "0" in place of a missing start price before
            // StringUtils.setLessen0 runs. The result is shown in 万 (units of ten thousand).
            String startPrice = StringUtils.setLessen0(TvUtils.replaceNull(entity.getStartPrice(), "0"));
            tv_auction_price.setText(startPrice+"万");
            tv_auction_price_tag2.setText("起");
            tv_auction_price_tag2.setVisibility(View.VISIBLE);
            tv_start_price.setVisibility(View.GONE);
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. Countdowns of at least a day set the
            // first customTimeShow flag; shorter ones clear it.
            if (entity.getCountDownTime() >= 24 * 60 * 60 * 1000) {
                mCountdownView.customTimeShow(true, true, true, true, false);
            } else {
                mCountdownView.customTimeShow(false, true, true, true, false);
            }
            mCountdownView.setVisibility(View.VISIBLE);
            // start gets the raw countdown value, the same millisecond figure compared with one
            // day above.
            mCountdownView.start(entity.getCountDownTime());
            tv_car_info.setBackgroundResource(R.drawable.bg_bidding_list_title_red);
            tv_car_info.setTextColor(Color.WHITE);
            // 竞拍中
        } else if (entity.getStatus() == 5) {
            tv_status.setText("竞拍中");
            tv_countdown_title.setTextColor(Color.parseColor("#fff8f8"));
            tv_countdown_title.setText("距离结束还剩：");
            view_mask.setVisibility(View.GONE);
            tv_auction_price_tag1.setText("起拍价：");
            String startPrice = StringUtils.setLessen0(TvUtils.replaceNull(entity.getStartPrice(), "0"));
            tv_auction_price.setText(startPrice+"万");
            tv_auction_price_tag2.setText("起");
            tv_auction_price_tag2.setVisibility(View.VISIBLE);
            if (entity.getCountDownTime() >= 24 * 60 * 60 * 1000) {
                mCountdownView.customTimeShow(true, true, true, true, false);
            } else {
                mCountdownView.customTimeShow(false, true, true, true, false);
            }
            mCountdownView.setVisibility(View.VISIBLE);
            mCountdownView.start(entity.getCountDownTime());
            tv_start_price.setVisibility(View.GONE);
            tv_car_info.setBackgroundResource(R.drawable.bg_bidding_list_title_red);
            tv_car_info.setTextColor(Color.WHITE);
            // 已结束
        } else {
            // This branch runs for every status other than 4 and 5, including unknown codes.
            tv_status.setText("已结束");
            tv_countdown_title.setTextColor(Color.WHITE);
            // Finished auctions reuse the countdown title to show "No." plus the entity id, in
            // white instead of the pale tint.
            tv_countdown_title.setText("No."+entity.getId());
            view_mask.setVisibility(View.VISIBLE);
            tv_auction_price_tag1.setText("成交价：");
            String dealPrice = StringUtils.setLessen0(TvUtils.replaceNull(entity.getDealPrice(), "0"));
            tv_auction_price.setText(dealPrice+"万");
            tv_auction_price_tag2.setVisibility(View.GONE);
            String startPrice = StringUtils.setLessen0(TvUtils.replaceNull(entity.getStartPrice(), "0"));
            tv_start_price.setText("起拍价：" + startPrice  + "万起");
            mCountdownView.setVisibility(View.GONE);
            tv_start_price.setVisibility(View.VISIBLE);
            tv_car_info.setBackgroundResource(R.drawable.bg_bidding_list_title_gray);
            tv_car_info.setTextColor(Color.parseColor("#d1d1d1"));
        }
        // The listener is set or cleared on every bind because row views are reused. Clearing it
        // keeps a reused view from reporting another row's countdown.
        if (position == countDownPosition){
            // A final copy for the anonymous class. getStatus() is read when the countdown ends,
            // not at bind time.
            final AcutionEntity entity1 = entity;
            mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    mOnCountDownEndCallback.onEnd(entity1.getStatus());
                }
            });
        }else{
            mCountdownView.setOnCountdownEndListener(null);
        }
        tv_cars_count.setText("参与竞拍车辆数："+entity.getTruckNum());

        // The cover is loaded with rounded corners of imgRadius pixels.
        ImageLoaderUtils.displayFillet(entity.getImg(), iv_auction_cover, imgRadius);
        return convertView;
    }

}
