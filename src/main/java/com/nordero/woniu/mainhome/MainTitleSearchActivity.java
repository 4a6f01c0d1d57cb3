/*
 * Shows the saved search history and server-provided hot terms as tappable chips. Any search,
 * typed or tapped, is moved to the front of the history; the main page is then switched to the buy
 * tab, the term is broadcast locally under BroadcastUtils.BROADCASTBUY, and the page finishes.
 * History is kept in shared preferences as one comma-separated string with the most recent entry
 * first, and every entry is followed by a comma.
 */
package com.nordero.woniu.mainhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.BtLuckyClickLin;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.FlowLayout;

import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个是跳转到买车界面的搜索功能
 */
public class MainTitleSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BtLuckyClickLin, TextView.OnEditorActionListener {


    private EditText mEdit;

    private FlowLayout mFlowLayout;
    /**
     * A copy of the history string taken in initView. saveData does not refresh it, and
     * BtLuckyClick indexes into this copy.
     */
    private String mHistoryDat;

    //历史记录显隐性控制
    private View mHistory;

    private View mTitleRoot;
    private TextView mTvHot;
    /**
     * Filled from the hot-search reply; it is null until the reply arrives.
     */
    private String[] mHotSearch;
    private FlowLayout mFlowLayoutHot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("搜索");
        setContentView(R.layout.tz_title_search_layout);
        initView();
        getHotData();
    }

    private void initView() {


        mEdit = (EditText) findViewById(R.id.title_ev);
        mTitleRoot = findViewById(R.id.title_root);
        SystemUtils.showSoftMode(mEdit);

        initImmersionBar(mTitleRoot);
        findViewById(R.id.title_serach).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.tv_history).setOnClickListener(this);
        mHistory = findViewById(R.id.ll_history);


        mTvHot = (TextView) findViewById(R.id.tv_hot);


        mFlowLayout = (FlowLayout) findViewById(R.id.fl_keyword);


        mFlowLayoutHot = (FlowLayout) findViewById(R.id.fl_keyword_hot);


        // An empty history adds no chips and leaves the history section at its layout visibility.
        // Splitting drops the trailing empty piece, so "b,a," yields b and a.
        mHistoryDat = sharedUtils.getHistData();
        if (!TextUtils.isEmpty(mHistoryDat)) {
            mHistory.setVisibility(View.VISIBLE);
            String[] s = mHistoryDat.split(",");
            mFlowLayout.setFlowLayout(Arrays.asList(s));
            mFlowLayout.setOnitemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(String str) {
                    saveData(str);
                }
            });
        }

        mEdit.setOnEditorActionListener(this);


        // Hot chips run the same saveData as history chips, so a tapped hot term also enters the
        // history.
        mFlowLayoutHot.setOnitemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String str) {
                saveData(str);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_back:
                onBackPressed();
                SystemUtils.closeSoftMode(mEdit);
                break;
            case R.id.title_serach:
                saveData(mEdit.getText().toString().trim());
                break;

            // The stored string and the chips are cleared together, so the list does not come back
            // on the next open.
            case R.id.tv_history:
                sharedUtils.setHistData("");
                mFlowLayout.removeAllViews();
                mHistory.setVisibility(View.GONE);
                break;

        }
    }


    /**
     * Moves s to the front of the history. For a stored "a,b," and s=b, "b," is removed and
     * prepended, giving "b,a,". A new term is simply prepended, and an empty store becomes "s,".
     * Blank input only shows a toast and keeps the page open.
     */
    private void saveData(String s) {
        if (!TextUtils.isEmpty(s)) {
            String histData = sharedUtils.getHistData();
            if (TextUtils.isEmpty(histData)) {
                String value = s + ",";
                sharedUtils.setHistData(value);
            } else {
                String njb;
                if (histData.contains(s + ",")) {
                    njb = histData.replace(s + ",", "");
                } else {
                    njb = histData;
                }
                String value = s + "," + njb;
                sharedUtils.setHistData(value);
            }
            onclickFinish(s);
        } else {
            ToastUtils.showShort("请输入搜索内容");
        }
    }

    /**
     * 点击搜索完成后结束当前界面
     *
     */
    private void onclickFinish(String s) {
        // When the main page's static group is null the tab switch is skipped, but the broadcast
        // and finish still happen.
        if (MainPageActivity.mGroup != null && MainPageActivity.mGroup.getCheckedRadioButtonId() != R.id.radio_two) {
            MainPageActivity.mGroup.check(R.id.radio_two);
        }
        Intent intent = new Intent();
        intent.putExtra("data", s);
        intent.setAction(BroadcastUtils.BROADCASTBUY);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
        try {
            // The keyboard is closed after finish, and any exception from this step is printed
            // rather than propagated.
            SystemUtils.closeSoftMode(mEdit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void BtLuckyClick(int position) {
        // Removes the entry at position from the copy and stores the rest; for example, a copy of
        // "b,a," with position 1 stores "b,". The chips on screen are not rebuilt here.
        String[] split = mHistoryDat.split(",");
        String s = split[position] + ",";
        String substring = mHistoryDat.replace(s, "");
        sharedUtils.setHistData(substring);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, including a key event, runs the search; returning false leaves the
        // default handling in place.
        saveData(mEdit.getText().toString().trim());
        return false;
    }

    private void getHotData() {
        HttpRequestUtils.doHttpGetSearchHotData(new LodingAsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject resultObj = new JSONObject(new String(responseBody));
                    String resCode = resultObj.optString("resCode");


                    // Only resCode "1" with a data array updates the chips. An empty array hides
                    // the hot label, and other replies change nothing.
                    if ("1".equals(resCode)) {
                        JSONArray repObj = resultObj.optJSONArray("data");
                        if (repObj != null) {
                            mHotSearch = new String[repObj.length()];
                            for (int i = 0; i < repObj.length(); i++) {
                                mHotSearch[i] = repObj.optString(i);

                            }
                            if (mHotSearch == null || mHotSearch.length == 0) {
                                mTvHot.setVisibility(View.GONE);
                                return;
                            }
                            mFlowLayoutHot.setFlowLayout(Arrays.asList(mHotSearch));
                            mTvHot.setVisibility(View.VISIBLE);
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


}
