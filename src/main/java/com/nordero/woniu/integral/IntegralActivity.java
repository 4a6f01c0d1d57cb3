/*
 * Drives the points-shop screen: a ListView whose inflated header holds the daily sign-in row, up
 * to three hot gifts, the user's total score and shortcut links, with the full gift list rendered
 * below by IntegraAdapter. onCreate builds the views, then creates an IntegralPresenter, attaches
 * this activity as its IntegralView and requests the home data. The presenter answers through the
 * view callbacks (setSignData, setHotShopData, setAllShopData, setUserTotalScore, isTodaySign,
 * showSignDialog and the state pages), which fill the header and list. Click listeners are
 * attached in onStart and open detail, record, draw or web pages. Home data is reloaded on restart
 * and after each successful sign-in.
 */
package com.nordero.woniu.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.integral.adapter.IntegraAdapter;
import com.nordero.woniu.integral.dialog.SevenDayDialog;
import com.nordero.woniu.integral.dialog.SignDialog;
import com.nordero.woniu.integral.entity.IntegralShopEntity;
import com.nordero.woniu.mainmy.integral.LuckDrawWebViewActivity;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.SignView;
import com.orhanobut.logger.Logger;

import java.util.List;

public class IntegralActivity extends BaseActivity implements IntegralView {

    private ImageView hot_image_one;
    private TextView hot_shop_name;
    private TextView hot_shop_integral;
    IntegralPresenter presenter;
    private FrameLayout stateView;
    private ImageView stateImage;
    private TextView stateText;
    private ListView listView;
    private TextView tv_sign;
    private TextView tv_exchange;
    private TextView tv_luck_draw;
    private TextView tv_integral_record;
    private ImageView hot_image_tow;
    private TextView hot_shop_name_tow;
    private TextView hot_shop_integral_tow;
    private ImageView hot_image_three;
    private TextView hot_shop_name_three;
    private TextView hot_shop_integral_three;
    private LinearLayout hot_tab;
    private IntegraAdapter integraAdapter;
    private LinearLayout ll_hot_one;
    private LinearLayout ll_hot_tow;
    private LinearLayout ll_hot_three;
    private LinearLayout ll_sign;
    private SignView seven_day;
    private TextView earn_score;

    /**
     * Starts this screen from any Context with a plain Intent that carries no extras.
     */
    public static void newStartActivtiy(Context context) {
        Intent intent = new Intent(context, IntegralActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the title views must exist before the title text is set, and
        // initHeadView must build the header views and the adapter before initData, because the
        // presenter's callbacks write into those fields.
        setContentView(R.layout.activity_integral);
        initTitle();
        titleTextV.setText("积分商城");
        initHeadView();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the home data each time the activity returns from being stopped, so scores, sign
        // state and gifts changed on other screens show up here.
        if (presenter != null)
            presenter.doIntegralHomeData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the listeners are simply replaced each time; it depends on
        // integraAdapter and the header views, which onCreate has already created by then.
        setListener();
    }

    private void setListener() {
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //全部商品的点击事件
        integraAdapter.setOnItemClickListener(new IntegraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                IntegralShopEntity.DataBean.AllGiftListBean allGiftListBean = integraAdapter.getItem(position);
                int id = allGiftListBean.getId();
                IntegraActionActivity.newStartShopDetail(IntegralActivity.this, "shop_details", id, false);
            }
        });
        //热销商品第一个点击事件
        ll_hot_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the gift id written by setHotData; it stays null until hot data
                // arrives, and startShopDetails then does nothing.
                Object tag = hot_image_one.getTag();
                startShopDetails(tag);
            }
        });
        //热销商品第二个点击事件
        ll_hot_tow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = hot_image_tow.getTag();
                startShopDetails(tag);
            }
        });
        //热销商品第三个点击事件
        ll_hot_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = hot_image_three.getTag();
                startShopDetails(tag);
            }
        });
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is expected to answer with showSignDialog on success.
                if (presenter != null)
                    presenter.doDaySign();
            }
        });
        tv_integral_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegraActionActivity.newStartActivity(IntegralActivity.this, "INTEGRAL_RECORD");
            }
        });
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegraActionActivity.newStartActivity(IntegralActivity.this, "EXCHANGE_RECORD");
            }
        });
        tv_luck_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = sharedUtils.getUserId();
                // The user id is appended directly to HttpUrls.LUCK_DRAW, followed by the literal
                // state=1 parameter.
                String url = HttpUrls.LUCK_DRAW + userId + "&state=1";
                LuckDrawWebViewActivity.newStartActivity(IntegralActivity.this, url);
            }
        });
        earn_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralActivity.this, WebViewActivity.class);
                // Opens a page bundled in the app's assets rather than a remote address.
                intent.putExtra("Url", "file:///android_asset/refund/getpoint.html");
                intent.putExtra("title", "赚取积分");
                startActivity(intent);
            }
        });
    }

    /**
     * 启动商品详情
     *
     * @param tag 商品id
     */
    private void startShopDetails(Object tag) {
        if (tag != null) {
            // The tag is the boxed Integer stored by setHotData, so the cast unboxes it; a tag of
            // any other type would throw ClassCastException.
            int id = (int) tag;
            Logger.e("startShopDetails(IntegralActivity.java:147)" + id);
            IntegraActionActivity.newStartShopDetail(IntegralActivity.this, "shop_details", id, false);
        }
    }

    private void initHeadView() {
        listView = findViewById(R.id.refresh);
        stateView = findViewById(R.id.stateView);
        stateImage = findViewById(R.id.state_image);
        stateText = findViewById(R.id.state_text);
        // The list starts visible and the state view hidden; showNetWorkPage and showEmpty later
        // swap the two.
        listView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);
        listView.setDividerHeight(0);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // The header is inflated without a parent and added before setAdapter, which older
        // ListView versions require, so it scrolls together with the gift rows.
        View inflate = LayoutInflater.from(this).inflate(R.layout.integra_top_view, null);
        listView.addHeaderView(inflate);
        integraAdapter = new IntegraAdapter(this);
        listView.setAdapter(integraAdapter);
        ll_sign = inflate.findViewById(R.id.ll_sign);
        seven_day = inflate.findViewById(R.id.seven_day);
        tv_sign = inflate.findViewById(R.id.tv_sign);
        tv_exchange = inflate.findViewById(R.id.tv_exchange);
        tv_luck_draw = inflate.findViewById(R.id.tv_luck_draw);
        tv_integral_record = inflate.findViewById(R.id.tv_integral_record);
        ll_hot_one = inflate.findViewById(R.id.ll_hot_one);
        ll_hot_tow = inflate.findViewById(R.id.ll_hot_tow);
        ll_hot_three = inflate.findViewById(R.id.ll_hot_three);
        hot_tab = inflate.findViewById(R.id.hot_tab);
        hot_image_one = inflate.findViewById(R.id.hot_image_one);
        hot_shop_name = inflate.findViewById(R.id.hot_shop_name);
        hot_shop_integral = inflate.findViewById(R.id.hot_shop_integral);
        hot_image_tow = inflate.findViewById(R.id.hot_image_tow);
        hot_shop_name_tow = inflate.findViewById(R.id.hot_shop_name_tow);
        hot_shop_integral_tow = inflate.findViewById(R.id.hot_shop_integral_tow);
        hot_image_three = inflate.findViewById(R.id.hot_image_three);
        hot_shop_name_three = inflate.findViewById(R.id.hot_shop_name_three);
        hot_shop_integral_three = inflate.findViewById(R.id.hot_shop_integral_three);
        earn_score = inflate.findViewById(R.id.earn_score);
        // The hot-gift area stays hidden until setHotShopData receives a non-empty list.
        hot_tab.setVisibility(View.GONE);
    }

    private void initData() {
        presenter = new IntegralPresenter();
        // The view is attached before the first request so that callbacks have a target; onDestroy
        // detaches it again.
        presenter.onAttach(this);
        presenter.doIntegralHomeData();
    }

    @Override
    public void showLoading() {
        // Shows the shared loading dialog; hideLoading dismisses it, and setSignData and the state
        // pages call hideLoading themselves.
        LoadingFragment.showLodingDialog(this);
    }

    @Override
    public void hideLoading() {
        LoadingFragment.dismiss();
    }

    @Override
    public void onError(String msg) {
        // Errors are reported only as a short toast, and the current layout is left unchanged.
        showMessage(msg);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity is torn down, so later callbacks are not
        // delivered to it.
        if (presenter != null)
            presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void setSignData(List<IntegralShopEntity.DataBean.SignListBean> signList) {
        hideLoading();
        // An empty or null list hides the whole sign-in row.
        if (signList == null || signList.size() == 0) {
            ll_sign.setVisibility(View.GONE);
            return;
        }
        LogUtil.e("setSignData(IntegralActivity.java:213)" + signList.size());
        // The loop bound is the number of child views in ll_sign, not the list size; each child is
        // cast to SignView and paired with the list entry at the same index.
        int childCount = ll_sign.getChildCount();
        for (int i = 0; i < childCount; i++) {
            IntegralShopEntity.DataBean.SignListBean signListBean = signList.get(i);
            View childAt = ll_sign.getChildAt(i);
            SignView signView = (SignView) childAt;
            if (signListBean == null || signView == null) continue;
            signView.setTopStr(signListBean.getScore() + "");
            signView.setBottomStr(signListBean.getDay() + "");
            // When isSign is 0 the day is not yet signed: day 7 shows the sign_gift image, and
            // other days get setSignState(1). When isSign is 1, day 7 shows sign_seven_gift and
            // other days get setSignState(0). Any other value leaves that SignView as it was.
            int isSign = signListBean.getIsSign();
            if (isSign == 0) {
                if (signListBean.getDay() == 7) {
                    Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.sign_gift);
                    signView.setBitmap(resource);
                } else {
                    signView.setSignState(1);
                }
            } else if (isSign == 1) {
                if (signListBean.getDay() == 7) {
                    Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.sign_seven_gift);
                    signView.setBitmap(resource);
                } else {
                    signView.setSignState(0);
                }
            }
        }
    }

    @Override
    public void setHotShopData(List<IntegralShopEntity.DataBean.HotGiftListBean> hotGiftList) {
        if (hotGiftList == null || hotGiftList.size() <= 0) {
            hot_tab.setVisibility(View.GONE);
            return;
        }
        hot_tab.setVisibility(View.VISIBLE);
        // Each visible slot gets its data; unused slots become INVISIBLE, not GONE, so the filled
        // ones keep their positions. For example, two gifts fill slots one and two and leave a
        // blank third space.
        switch (hotGiftList.size()) {
            case 1:
                ll_hot_one.setVisibility(View.VISIBLE);
                ll_hot_tow.setVisibility(View.INVISIBLE);
                ll_hot_three.setVisibility(View.INVISIBLE);
                setHotData(hotGiftList.get(0), hot_image_one, hot_shop_name, hot_shop_integral);
                break;
            case 2:
                ll_hot_one.setVisibility(View.VISIBLE);
                ll_hot_tow.setVisibility(View.VISIBLE);
                ll_hot_three.setVisibility(View.INVISIBLE);
                setHotData(hotGiftList.get(0), hot_image_one, hot_shop_name, hot_shop_integral);
                setHotData(hotGiftList.get(1), hot_image_tow, hot_shop_name_tow, hot_shop_integral_tow);
                break;
            // Case 3 has no statements and falls through to default.
            case 3:
            // With more than three gifts, the first three fill the slots.
            default:
                ll_hot_one.setVisibility(View.VISIBLE);
                ll_hot_tow.setVisibility(View.VISIBLE);
                ll_hot_three.setVisibility(View.VISIBLE);
                setHotData(hotGiftList.get(0), hot_image_one, hot_shop_name, hot_shop_integral);
                setHotData(hotGiftList.get(1), hot_image_tow, hot_shop_name_tow, hot_shop_integral_tow);
                setHotData(hotGiftList.get(2), hot_image_three, hot_shop_name_three, hot_shop_integral_three);
                break;
        }
    }

    /**
     * 设置热销商品数据
     *
     * @param hotGiftListBean 数据
     * @param image           商品图片
     * @param shopName        商品名称
     * @param integral        商品积分
     */
    private void setHotData(IntegralShopEntity.DataBean.HotGiftListBean hotGiftListBean, ImageView image, TextView shopName, TextView integral) {
        String giftImage = hotGiftListBean.getGiftImage();//图片URL
        // The image is loaded from the gift's URL through the app's loader with its default
        // options.
        ImageLoaderUtils.displayDefault(giftImage, image);
        String giftName = hotGiftListBean.getGiftName();
        shopName.setText(giftName);
        int giftScore = hotGiftListBean.getGiftScore();
        // The score is formatted through the R.string.integral resource, which receives giftScore
        // as its argument.
        String string = getString(R.string.integral, giftScore);
        integral.setText(string);
        int id = hotGiftListBean.getId();
        // The id is stored as a boxed Integer on the image, where the hot-gift click listeners
        // read it back.
        image.setTag(id);
    }

    @Override
    public void setAllShopData(List<IntegralShopEntity.DataBean.AllGiftListBean> allGiftList) {
        // A null list is ignored, so the adapter keeps its previous rows.
        if (allGiftList != null)
            integraAdapter.setData(allGiftList);
    }

    @Override
    public void setUserTotalScore(int totalScore) {
        // The two-character suffix 积分 is coloured separately from the number. For example, 120
        // gives "120积分" with length 5: characters 0 to 3 get #ff5a5a and 3 to 5 get #333333.
        String text = totalScore + "积分";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#ff5a5a"));
        spannableStringBuilder.setSpan(foregroundColorSpan1, 0, text.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
        spannableStringBuilder.setSpan(foregroundColorSpan2, text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_integral_record.setText(spannableStringBuilder);
    }

    @Override
    public void isTodaySign(int isSign) {
        // The background must be a GradientDrawable for this cast to work; its fill colour is
        // changed directly to show the state.
        GradientDrawable background = (GradientDrawable) tv_sign.getBackground();
        int color = ContextCompat.getColor(this, R.color.col_fc5959);
        tv_sign.setEnabled(true);
        // With isSign 0 the button reads 签到 in col_fc5959. With 1 it is disabled, reads 已签到 and
        // turns col_ffafaf. Any other value keeps the button enabled, uses the default colour and
        // leaves the text unchanged.
        if (isSign == 0) {
            color = ContextCompat.getColor(this, R.color.col_fc5959);
            tv_sign.setText("签到");
        } else if (isSign == 1) {
            color = ContextCompat.getColor(this, R.color.col_ffafaf);
            tv_sign.setEnabled(false);
            tv_sign.setText("已签到");
        }
        background.setColor(color);
    }

    @Override
    public void showSignDialog(int score, int day) {
        // The seventh SignView's top text holds the day-7 reward score written by setSignData. If
        // the awarded score equals it, the seven-day dialog is shown. For example, a top text of
        // "50" and a score of 50 select SevenDayDialog. If the text does not parse as a number,
        // flag stays false and the ordinary SignDialog appears.
        String topStr = seven_day.getTopStr();
        boolean flag = false;
        try {
            int sevenDayScore = Integer.valueOf(topStr);
            flag = sevenDayScore == score;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flag) {
            SevenDayDialog.newInstance(score).show(getSupportFragmentManager());
            // Both branches reload the home data after opening the dialog, so the sign row, the
            // button state and the total score are refreshed.
            if (presenter != null)
                presenter.doIntegralHomeData();
        } else {
            SignDialog.newInstance(score, day).show(getSupportFragmentManager());
            if (presenter != null)
                presenter.doIntegralHomeData();
        }
    }

    @Override
    public void showNetWorkPage() {
        hideLoading();
        // The network page hides the message text and shows only the no-network image in place of
        // the list.
        stateText.setVisibility(View.GONE);
        stateImage.setBackgroundResource(R.drawable.no_network_icon);
        listView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        hideLoading();
        // Only the text is set here; the state image keeps whatever background it had before, such
        // as the no-network icon from an earlier showNetWorkPage call.
        stateText.setText("数据加载失败");
        listView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
    }
}
