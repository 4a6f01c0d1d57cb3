package com.nordero.woniu.mainmy.message.messagecenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyViewPagerAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.clicklistener.TvClickListener;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.gpspay.CarLocationServiceSelectorActivity;
import com.nordero.woniu.mainmy.message.CallRecordFragment;
import com.nordero.woniu.utils.BannerJumpUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageCenterActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>, ListNoDataView.OnBtnClickListener, TvClickListener {

    private MessageCenterFragment messageFragment;
    private MessageCenterFragment notifictionCenterFragment;
    private SubscribeTruckListFragment subscribeTruckListFragment;
    private PullToRefreshListView mListView;
    private TextView mContent;
    private TextView mTime;
    private ImageView mRadDot;
    private CallRecordFragment callRecordFragment;
    public ViewPager viewPager;
    private MyViewPagerAdapter mViewPagerAdapter;
    private TabLayout mTabLayout;
    private String[] stss = {"推送消息", "降价通知", "订阅反馈"};
    private List<BaseFragment> mFragments = new ArrayList<>();


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_message_center_layout);
        initView();
        initClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            upDataMessageCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void upDataMessageCount() {

        HttpRequestUtils.requestHttpMessageCount(new LodingAsyncHttpResponseHandler(NewMessageCenterActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int cutPriceCount = data.optInt("cutPriceCount");
                        int msgCount = data.optInt("msgCount");
                        int subscribeCount = data.optInt("subscribeCount");
                        if (cutPriceCount == 0) {
                            mTabLayout.getTabAt(1).setText("降价通知");
                        } else if (cutPriceCount > 99) {
                            mTabLayout.getTabAt(1).setText("降价通知(99+)");
                        } else {
                            mTabLayout.getTabAt(1).setText("降价通知(" + cutPriceCount + ")");
                        }
                        if (msgCount == 0) {
                            mTabLayout.getTabAt(0).setText("推送消息");
                        } else if (msgCount > 99) {
                            mTabLayout.getTabAt(0).setText("推送消息(99+)");
                        } else {
                            mTabLayout.getTabAt(0).setText("推送消息(" + msgCount + ")");
                        }
                        if (subscribeCount == 0) {
                            mTabLayout.getTabAt(2).setText("订阅反馈");
                        } else if (subscribeCount > 99) {
                            mTabLayout.getTabAt(2).setText("订阅反馈(99+)");
                        } else {
                            mTabLayout.getTabAt(2).setText("订阅反馈(" + subscribeCount + ")");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        messageFragment = MessageCenterFragment.getInstance("1");
        notifictionCenterFragment = MessageCenterFragment.getInstance("2");
        subscribeTruckListFragment = SubscribeTruckListFragment.getInstance("");
        callRecordFragment = CallRecordFragment.getInstance();
        mFragments.add(messageFragment);
        mFragments.add(notifictionCenterFragment);
        mFragments.add(subscribeTruckListFragment);
        initTitle();
        titleTextV.setText("消息中心");
        goBack.setOnClickListener(this);
        titleRightBtn2.setText("编辑");
        titleRightBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        messageFragment.setVisibitity(titleRightBtn2);
                        break;
                    case 1:
                        notifictionCenterFragment.setVisibitity(titleRightBtn2);
                        break;
                }
            }
        });
        findViewById(R.id.ll_service).setOnClickListener(this);
        mTime = findViewById(R.id.tv_time);
        mContent = findViewById(R.id.tv_content);
        mRadDot = findViewById(R.id.iv_hongdian);

        viewPager = findViewById(R.id.viewpager_myrelease);
        mViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), stss, mFragments);
        viewPager.setAdapter(mViewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        mTabLayout = findViewById(R.id.id_tablayout);
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.setTabsFromPagerAdapter(mViewPagerAdapter);
    }

    /**
     * 单击监听
     */
    private void initClickListener() {
        goBack.setOnClickListener(this);
    }

    /**
     * 单击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.ll_service:
                CarListEntity entityCar = new CarListEntity();
                entityCar.tags = "蜗牛安卓端";
                BannerJumpUtils.jumpChatActivity(entityCar, NewMessageCenterActivity.this);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (viewPager.getCurrentItem()) {
            case 0:
                messageFragment.setText(titleRightBtn2);
                break;
            case 1:
                notifictionCenterFragment.setText(titleRightBtn2);
                break;
            case 2:
                titleRightBtn2.setVisibility(View.GONE);
                break;
            case 3:
                titleRightBtn2.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mListView = (PullToRefreshListView) refreshView;
        mListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onReloadBtnData() {

    }

    @Override
    public void onGoClick() {

    }

    @Override
    public void Tvclick(int index) {
        Intent intent = new Intent(this, CarLocationServiceSelectorActivity.class);
        startActivity(intent);
    }

}
