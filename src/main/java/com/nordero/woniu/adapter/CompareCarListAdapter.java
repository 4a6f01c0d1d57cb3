/*
 * Binds the rows of a list where the user picks cars to compare. Each row shows a
 * CollectListEntity's image, price labels, stock or tag markers, title, location, sold marker and
 * check state. The constructor needs the hosting CompareCarActivity, because each row's click
 * handler reads and changes that activity's public CompareList directly. A click adds or removes
 * the entity, sets its mCheck flag, reports the change through the registered
 * OnCompareDataChangedListener and refreshes the whole list. At most two cars can be picked.
 */
package com.nordero.woniu.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.mainbuycars.CompareCarActivity;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.ToastUtils;

public class CompareCarListAdapter extends MyBaseAdapter<CollectListEntity> {

    /**
     * Called on every pick or unpick without a null check, so it must be set through
     * setOnAddCompareEntityListener before any row's check icon is clicked.
     */
    public OnCompareDataChangedListener listener;

    /**
     * Holds the constructor's context after a cast, so the adapter can only be built with a
     * CompareCarActivity.
     */
    private CompareCarActivity mActivity;

    /**
     * When this equals 1, each row shows its transactionTime; any other value hides that line.
     */
    public int transactionTag;

    public CompareCarListAdapter(Activity context) {
        super(context);
        mActivity = (CompareCarActivity) context;
    }




    public interface OnCompareDataChangedListener {

        /**
         * isCheckd is true after the entity was added to the compare list and false after it was
         * removed.
         */
        void onCompareChanged(CollectListEntity entity, boolean isCheckd);

    }

    public void setOnAddCompareEntityListener(OnCompareDataChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_compare_list_item_layout;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        final CollectListEntity entity = getDatas().get(position);
        ImageView ivIcon = holder.getView(R.id.iv_mycollect_car_icon);
        ImageLoaderUtils.displayChatList(entity.icon, ivIcon);
        final ImageView checkBox = holder.getView(R.id.checkBox_mycollect_delete);
        //车是否降价
        final TextView tvNewPrice = holder.getView(R.id.tv_mycollect_newCarPrice);
        final TextView tvLowerPrice = holder.getView(R.id.tv_mycollect_car_lowerPrice);
        // A new-car price is shown only when the text is non-empty and is neither the literal
        // "null" nor "0". The downPayment block further down sets this view again for every row,
        // so that block decides what it finally shows.
        if (!TextUtils.isEmpty(entity.newTruckPrice)&&!"null".equals(entity.newTruckPrice)&&!"0".equals(entity.newTruckPrice)) {
            tvNewPrice.setVisibility(View.VISIBLE);
            tvNewPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvNewPrice.setText("新车价" + entity.newTruckPrice + "万");
        } else {
            tvNewPrice.setVisibility(View.GONE);
        }
        tvNewPrice.getPaint().setAntiAlias(true);// 抗锯齿
        // 库存车0，认证车1,  认证车标签tag
        ImageView ivTag = holder.getView(R.id.iv_mycollect_car_tag);
        final TextView tvShoufu = holder.getView(R.id.tv_mycollect_car_shoufu);
        ImageView ivNewTop = holder.getView(R.id.iv_new_top);
        if ("1".equals(entity.grounding)) {
            ivNewTop.setVisibility(View.VISIBLE);
            tvLowerPrice.setVisibility(View.GONE);
        } else {
            ivNewTop.setVisibility(View.GONE);
            // pricesmyb carries a signed amount such as "+500" or "-15000"; only a leading minus
            // makes the label visible.
            if (!"".equals(entity.pricesmyb)&&!"null".equals(entity.pricesmyb)&&!"0".equals(entity.pricesmyb)) {//金额不为空
                if (entity.pricesmyb.substring(0, 1).equals("+")) {//判断是否为涨价 为0正常
                    tvLowerPrice.setVisibility(View.GONE);
                    tvLowerPrice.setText("已涨" + entity.pricesmyb.substring(1, entity.pricesmyb.length()) + "元");
                } else if (entity.pricesmyb.substring(0, 1).equals("-")) {//判断是否为降价
                    tvLowerPrice.setVisibility(View.VISIBLE);
                    // The digits after the minus must parse as an int, or Integer.valueOf throws.
                    // For "-15000" the value is 15000, which is at least 10000, so the label is
                    // 已降, then NumberUtils.division(15000, 10000), then 万. For "-800" it is
                    // 已降800元.
                    int lowerPrice = Integer.valueOf(entity.pricesmyb.substring(1, entity.pricesmyb.length()));
                    if (lowerPrice >= 10000) {
                        tvLowerPrice.setText("已降" + NumberUtils.division(lowerPrice, 10000) + "万");
                    } else {
                        tvLowerPrice.setText("已降" + lowerPrice + "元");
                    }
                } else {//pricesmyb:0   价格正常
                   tvLowerPrice.setVisibility(View.GONE);
                }
            } else {
              tvLowerPrice.setVisibility(View.GONE);
            }
        }
// 0 库存车  1 认证车
        ImageView ivKucun = holder.getView(R.id.iv_mycollect_kucuncar);
        // firsthand "0" shows the stock marker and hides the tag and down-payment views. "1" lets
        // setTsTag choose them from tags. Any other value leaves these views unchanged.
        if ("0".equals(entity.firsthand)) {
            ivKucun.setVisibility(View.VISIBLE);
            tvShoufu.setVisibility(View.GONE);
            ivTag.setVisibility(View.GONE);
        } else if ("1".equals(entity.firsthand)) {
            ivKucun.setVisibility(View.GONE);
            // /权益车  0：无特殊标签   1：核过户车  2：个人车  3：寄售车  4:可议价
            setTsTag(entity.tags, entity.tagName,tvShoufu, ivTag);
        }

        TextView tvTitle = holder.getView(R.id.tv_mycollect_car_title);
        TextView tvTitleTwo = holder.getView(R.id.tv_mycollect_car_titletwo);
        // A title like "A$$B" splits into "A" on the first line and "B" on the second. The second
        // line is set only when the split yields exactly two parts, and without "$$" both lines
        // show the whole title.
        if (entity.title.contains("$$")) {
            String[] array = entity.title.split("\\$\\$");
            tvTitle.setText(array[0]);
            if (array.length == 2) {
                tvTitleTwo.setText(array[1]);
            }
        } else {
            tvTitle.setText(entity.title);
            tvTitleTwo.setText(entity.title);
        }
        TextView tvMisc = holder.getView(R.id.tv_mycollect_car_misc);
        // provinceName is trimmed for the check but shown untrimmed after a " / " separator; a
        // blank or "null" value hides the view.
        if (!TextUtils.isEmpty(entity.provinceName.trim()) && !"null".equals(entity.provinceName.trim())) {
            tvMisc.setVisibility(View.VISIBLE);
            tvMisc.setText(" / " + entity.provinceName);
        } else {
            tvMisc.setVisibility(View.GONE);
        }
        TextView tvTransactionTime = holder.getView(R.id.tv_mycollect_transaction_timeC);
        LinearLayout llTransactionTime = holder.getView(R.id.ll_mycollect_transaction_time);
        if (transactionTag ==1){
            llTransactionTime.setVisibility(View.VISIBLE);
            tvTransactionTime.setText(entity.transactionTime);
        }else {
            llTransactionTime.setVisibility(View.GONE);
        }
        ImageView ivYishou = holder.getView(R.id.iv_collect_icon_yishou);
        if ("3".equals(entity.carstatus)){
            ivYishou.setVisibility(View.VISIBLE);
        }else {
            ivYishou.setVisibility(View.GONE);
        }
        TextView tvMoney = holder.getView(R.id.tv_mycollect_car_money);
        // The price in 万 is the default. A non-empty downPayment switches this view to the down
        // payment and reuses tvNewPrice for the owner's price: downPayment "3" and price "12" give
        // 首付3万 and 车主报价12万.
        tvMoney.setText(entity.price + "万");
        if(!TextUtils.isEmpty(entity.downPayment))
        {
            tvMoney.setText("首付"+entity.downPayment + "万");
            tvNewPrice.setVisibility(View.VISIBLE);
            tvNewPrice.setText("车主报价" + entity.price + "万");
        }else {
            tvNewPrice.setVisibility(View.GONE);
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop stops at the first entry with the same id and removes it. Otherwise it
                // acts only at the last index: a list already holding two cars shows a toast, and
                // a shorter list gets the entity appended. Example: with list [A], clicking B
                // finds no match at i=0, which is the last index with size 1, so B is added.
                if (mActivity.CompareList.size() > 0) {
                    for (int i = 0; i < mActivity.CompareList.size(); i++) {
                        if (entity.getId() == (mActivity.CompareList.get(i)).getId()) {
                            mActivity.CompareList.remove(i);
                            datas.get(position).mCheck = false;
                            listener.onCompareChanged(entity, false);
                            break;
                        } else if ((i == mActivity.CompareList.size() - 1) && mActivity.CompareList.size() == 2) {
                            ToastUtils.showShort("最多选择2辆车");
                            break;
                        } else if (i == mActivity.CompareList.size() - 1) {
                            mActivity.CompareList.add(entity);
                            datas.get(position).mCheck = true;
                            listener.onCompareChanged(entity, true);
                            break;
                        }
                    }
                } else {
                    mActivity.CompareList.add(entity);
                    datas.get(position).mCheck = true;
                    listener.onCompareChanged(entity, true);
                }

                // After the icon is set from the clicked row's mCheck, notifyDataSetChanged
                // rebinds all rows so every icon matches its flag.
                if (datas.get(position).mCheck == true) {
                    checkBox.setImageResource(R.drawable.danxuan_selected);
                } else {
                    checkBox.setImageResource(R.drawable.danxuan);
                }
                CompareCarListAdapter.this.notifyDataSetChanged();
            }
        });


        // Set on every bind because convertView may be a recycled row that showed another entity's
        // state.
        if (entity.mCheck) {
            checkBox.setImageResource(R.drawable.danxuan_selected);
        } else {
            checkBox.setImageResource(R.drawable.danxuan);
        }
        return convertView;
    }

    /**
     * Codes "1" to "4" each hide the down-payment view and show their own tag image. "" and "null"
     * hide both views, and any other code changes neither.
     */
    private void setTsTag(String tags,String tagName,TextView tvShoufu, ImageView ivTag) {
        switch (tags) {
            case "1":
                tvShoufu.setVisibility(View.GONE);
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.keguohu);
                break;
            case "2":
                tvShoufu.setVisibility(View.GONE);
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.gerenche);
                break;
            case "3":
                tvShoufu.setVisibility(View.GONE);
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.jishou);
                break;
            case "4":
                tvShoufu.setVisibility(View.GONE);
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.keyijia);
                break;
            case "":
                tvShoufu.setVisibility(View.GONE);
                ivTag.setVisibility(View.GONE);
                break;
            case "null":
                tvShoufu.setVisibility(View.GONE);
                ivTag.setVisibility(View.GONE);
                break;
        }
    }
}
