/*
 * Shows one auctioned car's details and lets the user follow the auction, call customer service or
 * start a bid. onCreate reads the car id and an optional auction object from the intent, binds
 * views and listeners, then loads the details over HTTP. The reply fills the title, price, spec
 * grid and image lists, and also supplies the auction when none came with the intent. That shared
 * mAcutionEntity sets the button states in showAuction and gives the id for the bid-eligibility
 * and follow requests. Scroll callbacks restyle the title bar using heights measured once the
 * window has focus, and share results go through UMShareAPI.
 */
package com.nordero.woniu.mainbuycars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.PhotoViewActivity;
import com.nordero.woniu.adapter.DetailsInfoAdapter;
import com.nordero.woniu.adapter.MyExchangeDetailImgAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AcutionEntity;
import com.nordero.woniu.entity.CarInfoEntity;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.MainIndexPager;
import com.nordero.woniu.mainmy.BiddingRuleActivity;
import com.nordero.woniu.mainmy.CertificationActivity;
import com.nordero.woniu.mainmy.WillOfferActivity;
import com.nordero.woniu.mainmy.earnestmoney.EarnestMoneyPayActivity;
import com.nordero.woniu.utils.JSONUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.TvUtils;
import com.nordero.woniu.utils.ViewUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.GridViewForScrollView;
import com.nordero.woniu.views.ListViewForScrollView;
import com.nordero.woniu.views.MyScrollView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BiddingCarDetailsActivity extends BaseActivity implements View.OnClickListener,OnAlertItemClickListener, MyScrollView.OnScrollListener {
    private String mId ;
    private GridViewForScrollView mDetailsList;
    private TextView mTvStartTime, mTvEndTime;
    private ImageView mIvGoTop;
    private ListViewForScrollView mLvPic;
    private TextView mTvPicCount,mTvCarTitlle;
    private View mLefeBt, mRightBt;
    private TextView mTvRight,mTvMake;
    private TextView mMoney;
    /**
     * Banner entries for the image pager; the same list goes to PhotoViewActivity when a picture
     * is tapped.
     */
    private ArrayList<MainBannerEntity> mImages = new ArrayList();
    private MainIndexPager page;
    MainBannerEntity entity;
    private MyScrollView mScroll;
    private ImageView mIvShare;
    private RelativeLayout mRlTitle;
    /**
     * Stays 0 until onWindowFocusChanged measures the title bar; onScroll skips the title
     * restyling while either height is 0.
     */
    private int mTitleBarHeight = 0;
    private int mScreenHeight;
    private int mImagePagerheight = 0;
    private AcutionEntity mAcutionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must run before setListener, because goBack and the other
        // clicked views are only found there, and initData runs last because its reply writes into
        // those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_bidding_car_details);
        mId = getIntent().getStringExtra("id");
        // May be null; then the auction is taken from the detail reply in initData.
        mAcutionEntity = (AcutionEntity) getIntent().getSerializableExtra("entity");
        mScreenHeight = SystemUtils.getScreenHeight(this);
        initView();
        setListener();
        initData();
    }


    /**
     * Puts carid and the auction id into a JSON object and returns its Base64 form; the auction id
     * is read from mAcutionEntity, so that must be set first. Base64.DEFAULT breaks long output
     * into lines ending in newlines.
     */
    private String getJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("carid",mId);
            object.put("bid",mAcutionEntity.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String Base64 = android.util.Base64.encodeToString(object.toString().getBytes(), android.util.Base64.DEFAULT);
        return Base64;
    }

    private void initData() {
        // Only the car id is sent; the reply carries everything shown here, including the auction
        // when the intent had none.
        HttpRequestUtils.requestHttpBidCarDetails(mId, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody) ;
                try {
                    JSONObject object = new JSONObject(result);
                    // resCode "1" fills the screen; "-2" clears the stored shared data, shows the
                    // message and closes; any other code only shows the message and leaves the
                    // screen hidden.
                    if("1".equals(object.optString("resCode"))) {
                        JSONObject data = object.optJSONObject("data");
                        mTvCarTitlle.setText(data.optString("title").replace("$$",""));
                        titleTextV.setText(data.optString("brandName"));
                        mMoney.setText(StringUtils.setLessen0(data.optString("price"))+"万元");
                        // The spec array is read from the top level of the reply, not from data.
                        JSONArray configureArray = object.optJSONArray("exArray");
                        ArrayList<CarInfoEntity> datas = new ArrayList<>();
                        for (int i = 0  ;i < configureArray.length();i++){
                            CarInfoEntity defaultEntity = new CarInfoEntity();
                            JSONObject sapJson = configureArray.optJSONObject(i);
                            defaultEntity.unit = sapJson.optString("unit");
                            defaultEntity.key = sapJson.optString("key");
                            defaultEntity.value = sapJson.optString("value");
                            datas.add(defaultEntity);
                        }
                        // The adapter is attached first and then given its rows, one CarInfoEntity
                        // per exArray element with its key, value and unit.
                        DetailsInfoAdapter adapter = new DetailsInfoAdapter(BiddingCarDetailsActivity.this,"");
                        mDetailsList.setAdapter(adapter);
                        adapter.onBoundData(datas);
                        mTvMake.setText("信息编号："+data.optString("infoid"));
                        mTvMake.setVisibility(View.VISIBLE);
                        // Only when the intent had no auction is it parsed from data.auction;
                        // otherwise the passed one is kept and already shown by initView.
                        if (mAcutionEntity == null) {
                            mAcutionEntity = JSONUtils.parseObject(data.optJSONObject("auction"), AcutionEntity.class);
                            showAuction();
                        }
                        String imgurls = data.optString("imgList");
                        if (!TextUtils.isEmpty(imgurls)) {
                            parseImageUrl(imgurls);
                        }

                        // The scroll view becomes visible only after a successful load, so a
                        // failed or rejected reply never shows a half-filled screen.
                        mScroll.setVisibility(View.VISIBLE);
                    }else if("-2".equals(object.optString("resCode"))){
                        sharedUtils.clearData(BiddingCarDetailsActivity.this);
                        ToastUtils.showShort(object.optString("resMsg"));
                        finish();
                    }else {
                        ToastUtils.showShort(object.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Any HTTP failure closes the screen, since without details there is nothing to
                // show.
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });

    }

    /**
     * Splits a comma-separated URL list; for example "a.jpg,b.jpg," gives two entries, because
     * Java's split drops trailing empty strings, and the count reads "（2张）". Entries are appended
     * to mImages, which is not cleared first.
     */
    private void parseImageUrl(String imgurls) {
        ArrayList listV = new ArrayList();
        String[] strs = imgurls.split(",");
        for (int i = 0; i < strs.length; i++) {
            entity = new MainBannerEntity();
            entity.imgurl = strs[i];
            mImages.add(entity);
            listV.add(strs[i]);
        }
        page.setData(mImages, false);
        MyExchangeDetailImgAdapter adapter = new MyExchangeDetailImgAdapter(BiddingCarDetailsActivity.this);
        mTvPicCount.setText("（" + listV.size() + "张）");
        mLvPic.setAdapter(adapter);
        adapter.onBoundData(listV);
    }

    private void initView() {
        mDetailsList = (GridViewForScrollView) findViewById(R.id.details_info_list);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mIvGoTop = (ImageView) findViewById(R.id.iv_back_top);
        mLvPic = (ListViewForScrollView) findViewById(R.id.details_pic_list);
        mTvPicCount = (TextView) findViewById(R.id.tv_piclist_count);
        mLefeBt = findViewById(R.id.ll_left);
        mRightBt = findViewById(R.id.ll_right);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mTvCarTitlle = (TextView) findViewById(R.id.det_title);
        mTvMake = (TextView) findViewById(R.id.tv_det_mak);
        mLefeBt.setOnClickListener(this);
        mRightBt.setOnClickListener(this);
        mMoney = (TextView) findViewById(R.id.tv_money);
        page = (MainIndexPager) getSupportFragmentManager().findFragmentByTag("page");
        // The pager fragment is found by the tag "page", so the layout must declare it under that
        // tag or page will be null here.
        ViewUtils.setViewHeight(page.getView(), this);
        mScroll = (MyScrollView) findViewById(R.id.mscroll);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);

        // goBack and titleTextV are not declared in this class; they are assigned here and used by
        // setListener, initData and onScroll.
        goBack = (ImageButton)findViewById(R.id.title_back);
        titleTextV = (TextView) findViewById(R.id.tv_title);

        if (mAcutionEntity != null) {
            showAuction();
        }
    }

    /**
     * The auction's times, status, attention flag and id drive this screen and every request
     * except the detail load: from the "entity" extra, or from the detail reply when the caller
     * passes only id and bid (links, login).
     */
    private void showAuction() {
        // The span starts at index 5 because the prefix "开始时间：" is five characters long, so only
        // the time value gets the Bidding_cardetails_time style; the end-time line uses the same
        // length.
        String strStartTime = "开始时间：" + mAcutionEntity.getStartTime();
        String strEndTime = "结束时间：" + mAcutionEntity.getEndTime();
        TvUtils.setSpanText(this,mTvStartTime,strStartTime,5,strStartTime.length(),R.style.Bidding_cardetails_time);
        TvUtils.setSpanText(this,mTvEndTime,strEndTime,5,strEndTime.length(),R.style.Bidding_cardetails_time);

        // Status 4 shows only the follow button, 5 shows both the bid button and a contact-service
        // button, and 6 hides both; any other status leaves visibility as the layout set it.
        switch (mAcutionEntity.getStatus()){
            case 4:
                mLefeBt.setVisibility(View.GONE);
                mRightBt.setVisibility(View.VISIBLE);

                if(mAcutionEntity.getAttentionStatus() == 1){
                    mTvRight.setText("已关注");
                    // Already followed, so the button is greyed and disabled to block a second
                    // follow.
                    mRightBt.setEnabled(false);
                    mRightBt.setBackgroundResource(R.color.main_yellow_gray);
                }else {
                    if(mAcutionEntity.getCountDownTime() < 1800000L){ // less than 30 minutes left: following is disabled
                        mTvRight.setText("关注");
                        mRightBt.setEnabled(false);
                        mRightBt.setBackgroundResource(R.color.main_yellow_gray);
                    }else {
                        mTvRight.setText("关注");
                        mRightBt.setEnabled(true);
                        mRightBt.setBackgroundResource(R.color.main_yellow);
                    }
                }
                Drawable drawableFirst = ContextCompat.getDrawable(this,R.drawable.auction_attention);
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size first.
                drawableFirst.setBounds(0, 0, drawableFirst.getMinimumWidth(), drawableFirst.getMinimumHeight());
                mTvRight.setCompoundDrawables(drawableFirst, null, null, null);
                break;
            case 5:
                mLefeBt.setVisibility(View.VISIBLE);
                mRightBt.setVisibility(View.VISIBLE);
                mTvRight.setText("联系客服");
                Drawable drawableSecond = ContextCompat.getDrawable(this,R.drawable.car_call);
                drawableSecond.setBounds(0, 0, drawableSecond.getMinimumWidth(), drawableSecond.getMinimumHeight());
                mTvRight.setCompoundDrawables(drawableSecond, null, null, null);
                break;
            case 6:
                mLefeBt.setVisibility(View.GONE);
                mRightBt.setVisibility(View.GONE);
                break;
        }


    }

    private void setListener() {
        goBack.setOnClickListener(this);
        mScroll.setOnScrollListener(this);
        mIvShare.setOnClickListener(this);
        mIvGoTop.setOnClickListener(this);
        mLvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BiddingCarDetailsActivity.this, PhotoViewActivity.class);
                intent.putExtra("image", mImages);
                // The position is sent as a 1-based string, so tapping the first picture sends
                // "1".
                intent.putExtra("imageposi", (position + 1) + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.iv_back_top:
                mScroll.scrollTo(0, 0);
                break;
            case R.id.ll_left:
                getBidEnable();
                break;
            case R.id.ll_right:
                // With status 4 the right button follows the auction; for every other status it
                // opens the phone prompt for this car with the fixed type "1".
                if(mAcutionEntity.getStatus() == 4){
                    if(mAcutionEntity.getAttentionStatus() == 0){
                        AlertView alertView = new AlertView(null, "竞拍开始前30分钟短信提醒", "不用了", new String[]{"OK"}, null,
                                this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                            @Override
                            public void onAlertItemClick(Object o, int position) {
                                // Position 0 is the single "OK" button; cancelling or tapping
                                // "不用了" leaves the auction unfollowed.
                                if(position == 0){
                                   addAttention();
                                }

                            }
                        })
                                .setCancelable(true);
                        alertView.setCancleBtnColor(ContextCompat.getColor(this,R.color.text_gray));
                        alertView.show();
                    }
                }else{
                    SystemUtils.phoneNumberAlert(this,"1",mId);
                }
                break;
            default:
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // Stops the pager's handler so that it does not keep running after the screen is gone.
        page.cancleHandler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that share flows started here get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAlertItemClick(Object o, int position) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Heights are read here because views are laid out by the time the window gains focus;
        // before that getHeight returns 0.
        if (hasFocus) {
            if (page.getView() != null) {
                mImagePagerheight = page.getView().getHeight();
                mTitleBarHeight = mRlTitle.getHeight();
            }
        }

    }

    @Override
    public void onScroll(int scrollY) {
        if (mImagePagerheight > 0 && mTitleBarHeight > 0) {
            // For example, with a 600 px pager and a 120 px title bar, scrollY 400 leaves 200 px
            // of pager visible, so the bar stays transparent with white icons; at scrollY 500 only
            // 100 px remain, so the bar turns solid and shows the title.
            if (mImagePagerheight - scrollY > mTitleBarHeight) {
                mRlTitle.setBackgroundResource(R.drawable.details_title_bg_default);
                mIvShare.setImageResource(R.drawable.details_share);
                goBack.setImageResource(R.drawable.go_back_white);
                titleTextV.setVisibility(View.GONE);
            } else {
                mRlTitle.setBackgroundResource(R.drawable.main_group_bgdown);
                mIvShare.setImageResource(R.drawable.news_details_share_black);
                goBack.setImageResource(R.drawable.go_back);
                titleTextV.setVisibility(View.VISIBLE);
            }
        }

        // The back-to-top button appears only after the user has scrolled more than one screen
        // height.
        if (scrollY > mScreenHeight) {
            mIvGoTop.setVisibility(View.VISIBLE);
        } else {
            mIvGoTop.setVisibility(View.GONE);
        }
    }

    private void getBidEnable() {
        // Asks the server whether the user may bid on this auction, then opens the offer screen or
        // the first unmet step.
        HttpRequestUtils.doHttpAuctionEnable(mAcutionEntity.getId(), new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("resCode"))) {


                        JSONObject object = jsonObject.optJSONObject("data");
                        if (object != null) {
                            String currentMaxPrice = object.optString("currentMaxPrice");
                            // These flags default to true, so a field missing from the reply never
                            // sends the user to that setup step; isSuccess defaults to false.
                            boolean isEnoughMoney = object.optBoolean("isEnoughMoney",true);
                            boolean isRealName = object.optBoolean("isRealName",true);
                            boolean isSignAgreement = object.optBoolean("isSignAgreement",true);
                            object.optBoolean("isUserNormal",true);
                            boolean isSuccess = object.optBoolean("isSuccess");
                            String payStatus = object.optString("payStatus");
                            String needMoney = object.optString("needMoney");
                            // An empty needMoney becomes "0", so the next screens always receive a
                            // number string.
                            if(TextUtils.isEmpty(needMoney))needMoney="0";
                            String orderId = object.optString("orderId");

                            // On success the offer screen gets the current highest price, deposit
                            // amount and pay status for this auction.
                            if (isSuccess) {
                                Intent intent = new Intent(BiddingCarDetailsActivity.this, WillOfferActivity.class);
                                intent.putExtra("currentMaxPrice", currentMaxPrice);
                                intent.putExtra("needMoney",needMoney);
                                intent.putExtra("paystatus",payStatus);
                                intent.putExtra("id",mAcutionEntity.getId());
                                startActivity(intent);
                            }else{
                                String msg = jsonObject.optString("resMsg");
                                if(!TextUtils.isEmpty(msg)){
                                    ToastUtils.showShort(msg);
                                }
                                // Only the first unmet requirement is opened, checked in this
                                // order: real-name certification, then signing the rules, then
                                // paying the deposit.
                                if(!isRealName){
                                    Intent intent = new Intent(BiddingCarDetailsActivity.this,CertificationActivity.class);
                                    intent.putExtra("from","竞价详情");
                                    intent.putExtra("id",mAcutionEntity.getId());
                                    intent.putExtra("other",orderId);
                                    intent.putExtra("needMoney",needMoney);
                                    intent.putExtra("paystatus",payStatus);
                                    startActivity(intent);
                                }else if(!isSignAgreement){
                                    Intent intent = new Intent(BiddingCarDetailsActivity.this,BiddingRuleActivity.class);
                                    intent.putExtra("from","竞价详情");
                                    intent.putExtra("id",mAcutionEntity.getId());
                                    intent.putExtra("other",orderId);
                                    intent.putExtra("paystatus",payStatus);
                                    intent.putExtra("needMoney",needMoney);
                                    startActivity(intent);
                                }else if(!isEnoughMoney){
                                    Intent intent = new Intent(BiddingCarDetailsActivity.this,EarnestMoneyPayActivity.class);
                                    intent.putExtra("id",mAcutionEntity.getId());
                                    intent.putExtra("other",orderId);
                                    intent.putExtra("paystatus",payStatus);
                                    intent.putExtra("needMoney",needMoney);
                                    startActivity(intent);
                                }
                            }
                        }

                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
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
    private void addAttention(){
        // Follows the auction; the result only changes the right button's label and colour.
        HttpRequestUtils.doHttpAuctionAttention(mAcutionEntity.getId(), new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        // With the status set to 1, a second tap on the right button no longer
                        // opens the prompt, because onClick asks only when the status is 0.
                        mAcutionEntity.setAttentionStatus(1);
                        mTvRight.setText("已关注");
                        mRightBt.setBackgroundResource(R.color.main_yellow_gray);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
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
}
