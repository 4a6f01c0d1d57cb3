/*
 * Binds CarListEntity rows into the car list layout. For each row it sets the visibility of the
 * intention-type banners, the publish selector, the tag icons, the title lines, the price, the
 * sale status, the province and the price-change text, all from the entity's string codes. The
 * host sets isVisiable and mark, and can register a CPublishbClickLin through setPublishCbClick to
 * hear selector taps. A tap flips the entity's mCheck and reports the new value with the row
 * position, and the selector icon is drawn from mCheck during binding. When entity.isFoort is set
 * at position 0, that row is a placeholder: every section is hidden and only the page background
 * shows.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.clicklistener.CPublishbClickLin;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.mainbuycars.AddIntentCarActivity;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.NumberUtils;

public class MyCarListAdapter extends MyBaseAdapter<CarListEntity> {

    /**
     * Listener told of selector taps. It stays null until setPublishCbClick is called, and until
     * then a tap only toggles the entity.
     */
    private CPublishbClickLin publishs;
    //发布的复选框
    public boolean isVisiable = false;
    public static boolean mChecked;

    /**
     * Chooses the tag logic for every row. A value of 1 shows only the feature tag from setTsTag,
     * and 0 chooses between the stock-car badge and the feature tag by entity.firsthand. Any other
     * value leaves both tag views untouched.
     */
    public int mark;

    public void setPublishCbClick(CPublishbClickLin publishs) {
        this.publishs = publishs;
    }
    public MyCarListAdapter(Context context) {
        super(context);
        publishs=null;
    }

    @Override
    public int getItemResource() {
        return R.layout.tz_carlist_item_layout;
    }

    @Override
    public View getItemView(final int position, View view, ViewHolder holder) {
        // The click handlers below capture this entity and position, so each handler acts on the
        // row it was bound to.
        final CarListEntity entity = getDatas().get(position);
        //添加意向车型
        View linItem = holder.getView(R.id.lin_item);
        View itemRela = holder.getView(R.id.item_rela);
        View tvRim = holder.getView(R.id.tv_rim);
        View ll_yxcartype = holder.getView(R.id.ll_yxcartype);
        //顶部的意向车型
        View ll_top_yxcartype = holder.getView(R.id.ll_top_yxcartype);
        View tv_top_rim = holder.getView(R.id.tv_top_rim);

        // The placeholder case applies to the first row only; isFoort on any later position is
        // ignored and that row is bound normally.
        if (position == 0&&entity.isFoort) {
            linItem.setVisibility(View.GONE);
            itemRela.setVisibility(View.GONE);
            ll_yxcartype.setVisibility(View.GONE);
            tvRim.setVisibility(View.GONE);
            tv_top_rim.setVisibility(View.GONE);
            ll_top_yxcartype.setVisibility(View.GONE);
            view.setBackgroundColor(context.getResources().getColor(R.color.pagebgcolor));
        } else {
            if (holder != null) {
                // The lower and top intention-type links both open AddIntentCarActivity through
                // the adapter's context.
                holder.getView(R.id.tv_yxcartype).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AddIntentCarActivity.class));
                    }
                });
                holder.getView(R.id.tv_top_yxcartype).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AddIntentCarActivity.class));
                    }
                });


                // mIntentionType chooses the banner: "1" shows the lower block alone, "2" adds
                // tvRim under it, and "3" moves it to the top block and hides the lower one. Any
                // other non-empty code shows the lower block and leaves the other three views
                // untouched, and an empty code hides all four.
                if (!TextUtils.isEmpty(entity.mIntentionType)) {
                    ll_yxcartype.setVisibility(View.VISIBLE);
                    if ("1".equals(entity.mIntentionType)) {
                        tvRim.setVisibility(View.GONE);
                        ll_top_yxcartype.setVisibility(View.GONE);
                        tv_top_rim.setVisibility(View.GONE);
                    } else if ("2".equals(entity.mIntentionType)) {
                        tvRim.setVisibility(View.VISIBLE);
                        ll_top_yxcartype.setVisibility(View.GONE);
                        tv_top_rim.setVisibility(View.GONE);
                    } else if ("3".equals(entity.mIntentionType)) {
                        ll_top_yxcartype.setVisibility(View.VISIBLE);
                        tv_top_rim.setVisibility(View.VISIBLE);
                        tvRim.setVisibility(View.GONE);
                        ll_yxcartype.setVisibility(View.GONE);
                    }
                } else {
                    ll_yxcartype.setVisibility(View.GONE);
                    tvRim.setVisibility(View.GONE);
                    ll_top_yxcartype.setVisibility(View.GONE);
                    tv_top_rim.setVisibility(View.GONE);
                }

                // These two views must be made visible again here, because the placeholder branch
                // hides them.
                linItem.setVisibility(View.VISIBLE);
                itemRela.setVisibility(View.VISIBLE);
                //发布
                ImageView cbPublish = (ImageView) holder.getView(R.id.checkBox_myRelease_yifabu);
                // isVisiable is adapter-wide, so the selector is shown or hidden on every row
                // together.
                if (isVisiable) {
                    cbPublish.setVisibility(View.VISIBLE);
                } else {
                    cbPublish.setVisibility(View.GONE);
                }
                // The handler flips mCheck on the entity itself, so the choice survives rebinding.
                // The icon is set from mCheck only during binding, so it changes when the row is
                // drawn again.
                cbPublish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        entity.mCheck = !entity.mCheck;
                        if (publishs != null) {
                            publishs.CbClick(entity.mCheck, position);
                        }
                    }
                });
                // The selector is re-enabled on every bind because the sold status below can
                // disable it.
                cbPublish.setEnabled(true);
                if (entity.mCheck) {
                    cbPublish.setImageResource(R.drawable.danxuan_selected);
                } else {
                    cbPublish.setImageResource(R.drawable.danxuan);
                }


                ImageView iv_carlist_tag = (ImageView) holder.getView(R.id.iv_carlist_tag);


                //获取车辆主图片
                ImageView carIcon = (ImageView) holder.getView(R.id.car_icon);
                // Loads entity.icon into the main image, with def_list_icon passed to
                // ImageLoaderUtils as the placeholder resource.
                ImageLoaderUtils.setMyDisplayGlideOptions(carIcon, entity.icon, R.drawable.def_list_icon);
                //车辆标题
                TextView carTitle = (TextView) holder.getView(R.id.car_title);
                TextView carTitleTwo = (TextView) holder.getView(R.id.car_titletwo);
                //库存车标识
                ImageView kucuncar = (ImageView) holder.getView(R.id.iv_kucuncar_carlist);

                ImageView iv_carlist_gener = (ImageView) holder.getView(R.id.iv_carlist_gener);
                // isProm toggles the promotion icon, and both cases are set on every bind.
                if (entity.isProm) {
                    iv_carlist_gener.setVisibility(View.VISIBLE);
                } else {
                    iv_carlist_gener.setVisibility(View.GONE);
                }

                // A title such as "A$$B" splits on the literal $$ into ["A","B"]: A goes to the
                // first line and the trimmed B to the second. With two or more $$ markers, only
                // the first line is set.
                if (entity.title.contains("$$")) {
                    String[] ss = entity.title.split("\\$\\$");
                    if (ss.length != 0) {
                        carTitle.setText(ss[0]);
                    }
                    if (ss.length == 2) {
                        carTitleTwo.setVisibility(View.VISIBLE);
                        carTitleTwo.setText(ss[1].trim());
                    }

                } else {
                    carTitle.setText(entity.title);
                    carTitleTwo.setVisibility(View.GONE);
                }
                //车辆价格
                TextView carMoney = (TextView) holder.getView(R.id.car_money);

                if (mark == 1) {
                    //只区分特色标签
                    kucuncar.setVisibility(View.GONE);
                    //特色标签显示
                    setTsTag(entity.tags, entity.tagName, iv_carlist_tag);
                } else if (mark == 0) {
                    // firsthand "0" marks a stock car, whose badge replaces the feature tag. Codes
                    // "1" and "2" both hide the badge and let setTsTag decide.
                    if ("0".equals(entity.firsthand)) {
                        //库存车辆,展示库存车标签，放弃特色标签
                        kucuncar.setVisibility(View.VISIBLE);
                        iv_carlist_tag.setVisibility(View.GONE);
                    } else if ("1".equals(entity.firsthand)) {
                        //不是库存车辆,放弃库存车标签，展示特色标签
                        kucuncar.setVisibility(View.GONE);
                        //特色标签显示
                        setTsTag(entity.tags, entity.tagName, iv_carlist_tag);
                    } else if ("2".equals(entity.firsthand)) {
                        //不是库存车辆,放弃库存车标签，展示特色标签
                        kucuncar.setVisibility(View.GONE);
                        //特色标签显示
                        setTsTag(entity.tags, entity.tagName, iv_carlist_tag);
                    }
                }
                // The price is shown as given with the 万 unit appended; for example, 12.5 becomes
                // 12.5万.
                carMoney.setText(entity.price + "万");

                //是否售出；是否删除
                ImageView iv_icon_yishou = (ImageView) holder.getView(R.id.iv_icon_yishou);
                // Status badges apply only when deltag is not "1". carstatus "0", "1" and "2" hide
                // the badge. "3" shows the sold image, greys the selector and disables it, and "5"
                // shows the xiajia image, greys the selector and makes it not clickable. This runs
                // after the mCheck icon was chosen, so the grey image replaces it.
                if (!"1".equals(entity.deltag)) {
                    if ("1".equals(entity.carstatus) || "0".equals(entity.carstatus)) {
                        iv_icon_yishou.setVisibility(View.GONE);

                    } else if ("2".equals(entity.carstatus)) {
                        iv_icon_yishou.setVisibility(View.GONE);
                    } else if ("3".equals(entity.carstatus)) {
                        iv_icon_yishou.setVisibility(View.VISIBLE);
                        iv_icon_yishou.setBackgroundResource(R.drawable.yishou);
                        cbPublish.setImageResource(R.drawable.danxuan_gray);
                        cbPublish.setClickable(false);
                        cbPublish.setEnabled(false);

                    } else if ("5".equals(entity.carstatus)) {
                        iv_icon_yishou.setVisibility(View.VISIBLE);
                        iv_icon_yishou.setBackgroundResource(R.drawable.xiajia);
                        cbPublish.setImageResource(R.drawable.danxuan_gray);
                        cbPublish.setClickable(false);
                    }
                }

                TextView tv_car_misc_carlist = (TextView) holder.getView(R.id.car_misc_carlist);
                // The name is trimmed before the check, so a blank or literal "null" province
                // hides the text. A shown value is prefixed with " / ".
                if (!TextUtils.isEmpty(entity.provinceName.trim()) && !"null".equals(entity.provinceName.trim())) {
                    tv_car_misc_carlist.setVisibility(View.VISIBLE);
                    tv_car_misc_carlist.setText(" / " + entity.provinceName);
                } else {
                    tv_car_misc_carlist.setVisibility(View.GONE);
                }

                TextView tv_car_zj_carlist = (TextView) holder.getView(R.id.tv_car_zj_carlist);


                ImageView iv_new_top = (ImageView) holder.getView(R.id.iv_new_top);
                // grounding "1" shows the new-top image in place of any price-change text.
                if ("1".equals(entity.grounding)) {
                    iv_new_top.setVisibility(View.VISIBLE);
                    tv_car_zj_carlist.setVisibility(View.GONE);
                } else {
                    iv_new_top.setVisibility(View.GONE);
                    // pricesmyb is a signed change, and empty, "null" or "0" means no change. A
                    // leading "+" fills the rise text but keeps it hidden. A leading "-" shows the
                    // drop: "-800" gives 已降800元, while "-15000" reaches 10000 and passes 15000 and
                    // 10000 to NumberUtils.division for a 万 figure.
                    if ("".equals(entity.pricesmyb) || "null".equals(entity.pricesmyb) || "0".equals(entity.pricesmyb)) {
                        tv_car_zj_carlist.setVisibility(View.GONE);
                    } else {
                        //已涨1000元
                        if (entity.pricesmyb.substring(0, 1).equals("+")) {
                            tv_car_zj_carlist.setVisibility(View.GONE);
                            tv_car_zj_carlist.setText("已涨" + entity.pricesmyb.substring(1, entity.pricesmyb.length()) + "元");
                        } else if (entity.pricesmyb.substring(0, 1).equals("-")) {
                            tv_car_zj_carlist.setVisibility(View.VISIBLE);
                            int price = Integer.valueOf(entity.pricesmyb.substring(1, entity.pricesmyb.length()));
                            if (price >= 10000) {
                                tv_car_zj_carlist.setText("已降" + NumberUtils.division(price, 10000) + "万");
                            } else {
                                tv_car_zj_carlist.setText("已降" + price + "元");
                            }

                        }
                    }
                }

            }

        }
        return view;
    }

    /**
     * 特色标签
     */
    private void setTsTag(String tag, String tagName, ImageView tagView) {
        // Maps tag codes "1" to "4" to their feature icons and hides the view for "" or "null".
        // tagName is not read, and any other code leaves the view unchanged.
        switch (tag) {
            case "1":
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageResource(R.drawable.keguohu);
                break;
            case "2":
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageResource(R.drawable.gerenche);
                break;
            case "3":
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageResource(R.drawable.jishou);
                break;
            case "4":
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageResource(R.drawable.keyijia);
                break;
            case "":
            case "null":
                tagView.setVisibility(View.GONE);
                break;
        }
    }
}
