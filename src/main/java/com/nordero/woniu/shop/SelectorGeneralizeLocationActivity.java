/*
 * Lets the user pick one entry from a list fetched from the server and hands the choice back
 * through EventBus. onCreate binds the views, reads a preselected id from the "position" intent
 * extra, then requests the list. The response fills mEntitys, which is shared with
 * SelectorLocationAdapter, and checks the row whose id matches. Row taps move the adapter's check
 * mark, and the confirm button posts the checked entity as a "generalizelocationevent" message and
 * closes the screen. The order in onCreate matters because initData's callback relies on mPosition
 * and mAdapter, both set in initView.
 */
package com.nordero.woniu.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorGeneralizeLocationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.lv_selector)
    ListView lvSelector;
    private SelectorLocationAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so both use the same indexes and
     * onViewClicked can look up the adapter's checked index here.
     */
    private ArrayList<SelectorRefreshEntity> mEntitys = new ArrayList<>();
    /**
     * Null when the intent carries no "position" extra; then no id matches and row 0 stays
     * checked.
     */
    private String mPosition;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_generlocation_layout);
        // Must run before initView, which uses the bound lvSelector.
        ButterKnife.bind(this);
        initView();
        initCallbackView(this);
        initData();
    }

    public void initData() {
        HttpRequestUtils.getUserDestination(new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    String resCode = object.optString("resCode");
                    // Only resCode "1" counts as success; any other code shows the server's resMsg
                    // as a toast and leaves the list empty.
                    if ("1".equals(resCode)) {
                        JSONArray array = object.optJSONArray("data");
                        int checkIndex = 0;
                        // Each array element becomes one SelectorRefreshEntity, with unitPrice
                        // stored as the other title, which the adapter shows in its price text.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dataObject = array.optJSONObject(i);
                            SelectorRefreshEntity selectorRefreshEntity = new SelectorRefreshEntity();
                            String id = dataObject.optString("id");
                            selectorRefreshEntity.setId(id);
                            // the passed-in id is mapped to its index in the list
                            if (id.equals(mPosition)) {
                                checkIndex = i;
                            }
                            selectorRefreshEntity.setTitle(dataObject.optString("title"));
                            selectorRefreshEntity.setOtherTitle(dataObject.optString("unitPrice"));
                            selectorRefreshEntity.setPrice(dataObject.optString("price"));
                            mEntitys.add(selectorRefreshEntity);
                        }
                        mAdapter.onBaindData(mEntitys);
                        // If the id matched, checkIndex holds its index, otherwise 0. For example, id "7"
                        // found at index 2 becomes 2.
                        mAdapter.setCheckPosition(checkIndex);
                    } else {
                        ToastUtils.showShort(object.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON fails before any row is added, so mEntitys
                    // stays empty and only the stack trace is logged.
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
                // Runs after either outcome, so the page state reflects whatever ended up in
                // mEntitys.
                addEmptyView();
            }
        });
    }

    /**
     * With rows, the content is shown; with none, the empty view appears if the network is up and
     * the no-network view otherwise.
     */
    private void addEmptyView() {
        if (mEntitys.size() == 0) {
            if (SystemUtils.isNetworkAvailable(this)) {
                showEmpty();
            } else {
                showNoNetWork();
            }
        } else {
            showSuccess();
        }
    }

    private void initView() {
        initTitle();
        titleTextV.setText("选择推广位");
        // Read here so it is already set when the request's response is parsed.
        mPosition = getIntent().getStringExtra("position");
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAdapter = new SelectorLocationAdapter(this);
        lvSelector.setAdapter(mAdapter);
        lvSelector.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only moves the check mark; nothing is sent until confirm is tapped.
        mAdapter.setCheckPosition(i);
    }

    @OnClick(R.id.bt_confirm)
    public void onViewClicked() {
        // The checked index starts at the matched row, or 0, so confirming without a tap sends
        // that row. It indexes mEntitys directly because the adapter holds this same list.
        int checkPosition = mAdapter.getCheckPosition();
        SelectorRefreshEntity selectorRefreshEntity = mEntitys.get(checkPosition);
        EventBus.getDefault().post(new EventMsgUtils("generalizelocationevent", selectorRefreshEntity));
        finish();
    }
}
