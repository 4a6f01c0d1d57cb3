/*
 * Binds CollectListEntity rows into the collection list layout. Each row can show a day-group
 * header, the car image, a delete selector, price-drop text, stock and feature tags, title lines,
 * the province, the transaction time, a sold badge, and either the price or a down payment.
 * Whether a header shows comes from four Boolean lists, one per descDate label, which the host
 * supplies through the onBundle methods and which are read by row position. The host also sets
 * isChecked and transactionTag and registers a CPublishbClickLin for selector taps. isSelectAll
 * writes mCheck on every entity and redraws, and each bind picks the selector icon from mCheck.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.clicklistener.CPublishbClickLin;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectListAdapter extends MyBaseAdapter<CollectListEntity> {
    private CPublishbClickLin publishs;
    private int today;
    private boolean before_yesterday;
    private int yesterday;
    /**
     * Per-position flags for the 今天 group, where true marks the row that shows the header. The
     * list must be at least as long as the position of any row with that label, because it is read
     * with get(position).
     */
    private List<Boolean> todayList = new ArrayList<>();
    private List<Boolean> yesterdayList = new ArrayList<>();
    private List<Boolean> before_yesterdayList = new ArrayList<>();
    private boolean history;
    private List<Boolean> historyList = new ArrayList<>();
    /**
     * When true, the delete selector shows on every row.
     */
    public boolean isChecked;
    //交易时间
    public int transactionTag;
    public boolean isVisiable;
    public MyCollectListAdapter(Context context) {
        super(context);
        publishs = null;
    }

    @Override
    public int getItemResource() {
        return R.layout.jmn_mycollect_list_item_layout;
    }

    public void setPublishCbClick(CPublishbClickLin publishs) {
        this.publishs = publishs;
    }

    /**
     * Replaces the whole flag list rather than appending to it, then redraws so the headers follow
     * the new flags. The other three onBundle methods do the same for their groups.
     */
    public void onBundleTodayList(List list) {
        todayList.clear();
        todayList.addAll(list);
        notifyDataSetChanged();
    }

    public void onBundleYesterdayList(List list) {
        yesterdayList.clear();
        yesterdayList.addAll(list);
        notifyDataSetChanged();
    }

    public void onBundleBeforeYesterdayList(List list) {
        before_yesterdayList.clear();
        before_yesterdayList.addAll(list);
        notifyDataSetChanged();
    }

    public void onBundleHistoryList(List list) {
        historyList.clear();
        historyList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(final int position, View view, ViewHolder holder) {
        final CollectListEntity entity = getDatas().get(position);
        //判断是今天还是昨天 descDate是标签
        String descDate = entity.descDate;
        LinearLayout ll_data = (LinearLayout) holder.getView(R.id.ll_data);
        TextView tvData = (TextView) holder.getView(R.id.tv_data);
        // A header appears only for rows whose dataIsVis is set and whose descDate matches one of
        // the four labels. A row with any other label leaves ll_data unchanged.
        if(entity.dataIsVis){
            if ("今天".equals(descDate)) {
                //只显示今天的第一条数据，用布尔集合来控制
                if (todayList.get(position)) {
                    ll_data.setVisibility(View.VISIBLE);
                    tvData.setText(descDate);
                } else {
                    ll_data.setVisibility(View.GONE);
                }
            } else if ("昨天".equals(descDate)) {
                if (yesterdayList.get(position)) {
                    ll_data.setVisibility(View.VISIBLE);
                    tvData.setText(descDate);
                } else {
                    ll_data.setVisibility(View.GONE);
                }
            } else if ("前天".equals(descDate)) {
                if (before_yesterdayList.get(position)) {
                    ll_data.setVisibility(View.VISIBLE);
                    tvData.setText(descDate);
                } else {
                    ll_data.setVisibility(View.GONE);
                }
            } else if ("历史".equals(descDate)) {
                if (historyList.get(position)) {
                    ll_data.setVisibility(View.VISIBLE);
                    tvData.setText(descDate);
                } else {
                    ll_data.setVisibility(View.GONE);
                }
            }
        }else{
            ll_data.setVisibility(View.GONE);
        }


        // ImageLoaderUtils.displayChatList loads entity.icon into the row image.
        ImageView ivMycollectCarIcon = (ImageView) holder.getView(R.id.iv_mycollect_car_icon);
        //获取车辆主图片
        ImageLoaderUtils.displayChatList(entity.icon, ivMycollectCarIcon);


        //删除选项
        final ImageView checkBoxMycollectDelete = (ImageView) holder.getView(R.id.checkBox_mycollect_delete);
        TextView tvMycollectNewCarPrice = (TextView) holder.getView(R.id.tv_mycollect_newCarPrice);
        TextView tvMycollectCarLowerPrice = (TextView) holder.getView(R.id.tv_mycollect_car_lowerPrice);
        ImageView tvMycollectCarTag = (ImageView) holder.getView(R.id.iv_mycollect_car_tag);
        TextView tvMycollectCarShoufu = (TextView) holder.getView(R.id.tv_mycollect_car_shoufu);
        //新车置顶
        ImageView iv_new_top = (ImageView) holder.getView(R.id.iv_new_top);
        // grounding "1" shows the new-top image and hides the price-change text.
        if ("1".equals(entity.grounding)) {
            iv_new_top.setVisibility(View.VISIBLE);
            tvMycollectCarLowerPrice.setVisibility(View.GONE);
            tvMycollectCarLowerPrice.setVisibility(View.GONE);
        } else {
            iv_new_top.setVisibility(View.GONE);
            //判断降价还是升价，显示降价还是升价
            if("".equals(entity.pricesmyb)||"null".equals(entity.pricesmyb)||"0".equals(entity.pricesmyb)){
                tvMycollectCarLowerPrice.setVisibility(View.GONE);
            }else{
                //已涨1000元
                if(entity.pricesmyb.substring(0,1).equals("+")){
                    tvMycollectCarLowerPrice.setVisibility(View.GONE);
                    tvMycollectCarLowerPrice.setText("已涨"+entity.pricesmyb.substring(1,entity.pricesmyb.length())+"元");
                }else if(entity.pricesmyb.substring(0,1).equals("-")){
                    tvMycollectCarLowerPrice.setVisibility(View.VISIBLE);
                    int price=Integer.valueOf(entity.pricesmyb.substring(1,entity.pricesmyb.length()));
                    if(price>=10000){
                        tvMycollectCarLowerPrice.setText("已降"+NumberUtils.division(price,10000)+"万");
                    }else{
                        tvMycollectCarLowerPrice.setText("已降"+price+"元");
                    }

                }else{
                    tvMycollectCarLowerPrice.setVisibility(View.GONE);
                }
            }
        }
        if (isChecked) {
            checkBoxMycollectDelete.setVisibility(View.VISIBLE);
        } else {
            checkBoxMycollectDelete.setVisibility(View.GONE);
        }
        ImageView iv_mycollect_kucuncar = (ImageView) holder.getView(R.id.iv_mycollect_kucuncar);
        //库存车 首付 标签
        if ("0".equals(entity.firsthand)) {
            //库存车辆
            iv_mycollect_kucuncar.setVisibility(View.VISIBLE);
            tvMycollectCarShoufu.setVisibility(View.GONE);
            tvMycollectCarTag.setVisibility(View.GONE);
        } else if ("1".equals(entity.firsthand)) {
            //不是库存车辆
            iv_mycollect_kucuncar.setVisibility(View.GONE);
            //特色标签显示
            setTsTag(entity.tags, entity.tagName, tvMycollectCarShoufu, tvMycollectCarTag);
        }
        //车辆标题
        TextView mycollect_car_title = (TextView) holder.getView(R.id.tv_mycollect_car_title);
        TextView tv_mycollect_car_titletwo = (TextView) holder.getView(R.id.tv_mycollect_car_titletwo);
        // "A$$B" puts A and B on the two lines, while a title without $$ is written to both lines.
        if (entity.title.contains("$$")) {
            String[] ss = entity.title.split("\\$\\$");
            mycollect_car_title.setText(ss[0]);
            if (ss.length == 2) {
                tv_mycollect_car_titletwo.setText(ss[1]);
            }
        } else {
            mycollect_car_title.setText(entity.title);
            tv_mycollect_car_titletwo.setText(entity.title);
        }
        TextView tvMycollectCarMisc = (TextView) holder.getView(R.id.tv_mycollect_car_misc);
        // A blank or literal "null" province, checked after trimming, hides the text. Otherwise
        // the name is shown after " / ".
        if (!TextUtils.isEmpty(entity.provinceName.trim()) && !"null".equals(entity.provinceName.trim())) {
            tvMycollectCarMisc.setVisibility(View.VISIBLE);
            tvMycollectCarMisc.setText(" / " + entity.provinceName);
        } else {
            tvMycollectCarMisc.setVisibility(View.GONE);
        }

        //成交时间 交易时间
        TextView mycollect_transaction_time = (TextView) holder.getView(R.id.tv_mycollect_transaction_timeC);
        LinearLayout mycollect_transaction_t = (LinearLayout) holder.getView(R.id.ll_mycollect_transaction_time);
        if (transactionTag == 1) {
            mycollect_transaction_t.setVisibility(View.VISIBLE);
            mycollect_transaction_time.setText(entity.transactionTime);
        } else {
            mycollect_transaction_t.setVisibility(View.GONE);
        }
        //已售
        ImageView iv_collect_icon_yishou = (ImageView) holder.getView(R.id.iv_collect_icon_yishou);
        // Only carstatus "3" shows the sold badge; deltag is not consulted here.
        if ("3".equals(entity.carstatus)) {
            iv_collect_icon_yishou.setVisibility(View.VISIBLE);
        } else {
            iv_collect_icon_yishou.setVisibility(View.GONE);
        }

        TextView tvMycollectCarMoney = (TextView) holder.getView(R.id.tv_mycollect_car_money);
        // This price text is overwritten when downPayment is non-empty. For example, downPayment 3
        // with price 12 shows 首付3万, with 车主报价12万 on the second price line.
        tvMycollectCarMoney.setText(entity.price + "万");
        //首付不为空
        if (!TextUtils.isEmpty(entity.downPayment)) {
            tvMycollectCarMoney.setText("首付" + entity.downPayment + "万");
            //车主报价
            tvMycollectNewCarPrice.setVisibility(View.VISIBLE);
            tvMycollectNewCarPrice.setText("车主报价" + entity.price + "万");
        } else {
            tvMycollectNewCarPrice.setVisibility(View.GONE);
        }

        //选项点击实现
        checkBoxMycollectDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publishs != null) {
                    publishs.CbClick(entity.mCheck, position);
                }
            }
        });
        if (entity.mCheck) {
            checkBoxMycollectDelete.setImageResource(R.drawable.danxuan_selected);
        } else {
            checkBoxMycollectDelete.setImageResource(R.drawable.danxuan);
        }
        return view;
    }

    //设置全选或全不选
    public void isSelectAll(Boolean isSelectAll) {
        for (int i = 0; i < getDatas().size(); i++) {
            getDatas().get(i).setmCheck(isSelectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * 特色标签
     */
    private void setTsTag(String tag, String tagName, TextView tagView, ImageView tagImage) {
        // Codes "1" to "4" show the image tag and hide the text view, and "" or "null" hide both.
        // Any other code leaves both unchanged, and tagName is not read.
        switch (tag) {
            case "1":
                tagView.setVisibility(View.GONE);
                tagImage.setVisibility(View.VISIBLE);
                tagImage.setImageResource(R.drawable.keguohu);
                break;
            case "2":
                tagView.setVisibility(View.GONE);
                tagImage.setVisibility(View.VISIBLE);
                tagImage.setImageResource(R.drawable.gerenche);
                break;
            case "3":
                tagView.setVisibility(View.GONE);
                tagImage.setVisibility(View.VISIBLE);
                tagImage.setImageResource(R.drawable.jishou);
                break;
            case "4":
                tagView.setVisibility(View.GONE);
                tagImage.setVisibility(View.VISIBLE);
                tagImage.setImageResource(R.drawable.keyijia);
                break;
            case "":
            case "null":
                tagView.setVisibility(View.GONE);
                tagImage.setVisibility(View.GONE);
                break;
        }
    }
}
