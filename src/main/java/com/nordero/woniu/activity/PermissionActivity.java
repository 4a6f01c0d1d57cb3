/*
 * Shows whether camera, storage, phone-call, location and notification access are granted, and
 * opens the system app-details page so the user can change them. For a logged-in user it also
 * shows a personal-info sharing toggle and an account deletion row, and both go through a
 * confirmation dialog before a network request. onResume re-reads the permissions and the stored
 * login and sharing state each time the screen returns to the front. Local state changes only
 * after the server replies with resCode "1".
 */
package com.nordero.woniu.activity;

import alertview.AlertView;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.sharedUtils;

import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each status TextView both shows a state label and acts as the click target, and all seven send
 * their clicks to onClick, which dispatches on view id.
 */
public class PermissionActivity extends BaseActivity implements View.OnClickListener {
    TextView tvCarmerState,tvDoicState,tvCallState,tvNotification,tvLocalState,tvPersonmsgState;
    private AlertView mAlertViewQuit;//弹窗
    private RelativeLayout rl_delperson,rl_personmsg;
    private TextView tv_del_state;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("系统权限和账号安全");
        goBack.setOnClickListener(view -> finish());
        tvCarmerState = ((TextView) findViewById(R.id.tv_carmer_state));
        tvPersonmsgState = ((TextView) findViewById(R.id.tv_personmsg_state));
        tvDoicState = ((TextView) findViewById(R.id.tv_doic_state));
        tvCallState = ((TextView) findViewById(R.id.tv_call_state));
        tvNotification = ((TextView) findViewById(R.id.tv_notification_state));
        tvLocalState = ((TextView) findViewById(R.id.tv_local_state));
        tv_del_state = ((TextView) findViewById(R.id.tv_del_state));
        rl_delperson = ((RelativeLayout) findViewById(R.id.rl_delperson));
        rl_personmsg = ((RelativeLayout) findViewById(R.id.rl_personmsg));
        tvPersonmsgState.setOnClickListener(this);
        tv_del_state.setOnClickListener(this);
        tvLocalState.setOnClickListener(this);
        tvNotification.setOnClickListener(this);
        tvCarmerState.setOnClickListener(this);
        tvDoicState.setOnClickListener(this);
        tvCallState.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are refreshed on every resume rather than once in onCreate, because the user may
        // have changed permissions in the system settings opened from here before returning.
        RefreshViewState();
        // The account rows exist only for a logged-in user; when logged out they are set to GONE,
        // so they take no space.
        if (sharedUtils.getIsLogin()) {
            rl_delperson.setVisibility(View.VISIBLE);
            rl_personmsg.setVisibility(View.VISIBLE);
            tv_del_state.setText("去注销");
            // The stored sharing state is a string: "0" shows the enable prompt 去开启, and any other
            // value is shown as enabled 已开启.
            if (sharedUtils.getmAllowState().equals("0")) {
                tvPersonmsgState.setText("去开启");
            }else{
                tvPersonmsgState.setText("已开启");
            }
        }else {
            rl_delperson.setVisibility(View.GONE);
            rl_personmsg.setVisibility(View.GONE);
        }
    }

    /**
     * Each check maps to 已开启 (enabled) or 去开启 (go enable). Runtime permissions are checked through
     * PermissionUtils and notifications through NotificationUtils.
     */
    private void RefreshViewState() {
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            tvCarmerState.setText("已开启");
        } else {
            tvCarmerState.setText("去开启");
        }
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            tvDoicState.setText("已开启");
        } else {
            tvDoicState.setText("去开启");
        }
        if (PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)) {
            tvCallState.setText("已开启");
        } else {
            tvCallState.setText("去开启");
        }
        // Both coarse and fine location must be granted for this row to read enabled.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            tvLocalState.setText("已开启");
        } else {
            tvLocalState.setText("去开启");
        }
        if (NotificationUtils.areNotificationsEnabled()) {
            tvNotification.setText("已开启");
        } else {
            tvNotification.setText("去开启");
        }
    }

    @Override
    public void onClick(View view) {
        // None of the five permission rows can grant anything here; they all open the app's system
        // details page, and onResume picks up the new state on return.
        switch (view.getId()) {
            case R.id.tv_local_state:
            case R.id.tv_doic_state:
            case R.id.tv_call_state:
            case R.id.tv_notification_state:
            case R.id.tv_carmer_state:
                PermissionUtils.launchAppDetailsSettings();
                break;
            case R.id.tv_personmsg_state:
                // The dialog depends on the stored state: "1" offers switching sharing off with
                // SetAllow(0), and anything else offers switching it on with SetAllow(1). Position
                // 0 is the single confirm button, and cancelling does nothing.
                if (sharedUtils.getmAllowState().equals("1")) {
                    mAlertViewQuit = new AlertView("提示", "关闭共享个人信息后将无法使用卖车与发布求购。其余功能可正常使用！是否要关闭？", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, (o, position) -> {
                        if (position == 0) {
                            SetAllow(0);
                        }
                    }).setCancelable(true);
                    mAlertViewQuit.show();
                }else{
                    mAlertViewQuit = new AlertView("提示", "个人信息共享开启后用户个人信息仅用于使用卖车与发布求购功能。是否要开启？", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, (o, position) -> {
                        if (position == 0) {
                            SetAllow(1);
                        }
                    }).setCancelable(true);
                    mAlertViewQuit.show();
                }
                break;
            case R.id.tv_del_state:
                // This checks login again at click time, although the row is already hidden when
                // logged out.
                if(sharedUtils.getIsLogin()){
                    mAlertViewQuit = new AlertView("提示", "注销后将删除用户账号和信息，且不可恢复，请谨慎操作", "取消", new String[]{"确定注销"}, null, this, AlertView.Style.Alert, (o, position) -> {
                        if (position == 0) {
                            checkUpdate();
                        }
                    }).setCancelable(true);
                    mAlertViewQuit.show();
                }
                break;
        }
    }

    /**
     * Sends requestHttpDelPerson with a loading handler tied to this activity. On resCode "1" it
     * clears the stored user info, switches the push alias and tags to the offline form and closes
     * the screen. Any other code, or JSON that fails to parse, leaves everything unchanged and
     * keeps the screen open.
     */
    private void checkUpdate() {
        HttpRequestUtils.requestHttpDelPerson(new LodingAsyncHttpResponseHandler(PermissionActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    String resCode = object.optString("resCode");
                    if ("1".equals(resCode)) {
                        sharedUtils.clearUserInfo();
                        // "dev" is added only when LogUtil.DEBUG is set, and "OfflineUser" is
                        // always added.
                        Set<String> tagSet = new HashSet<>();
                        if (LogUtil.DEBUG) {
                            tagSet.add("dev");
                        }
                        tagSet.add("OfflineUser"); // 设置极光推送标识离线用户
                        JPushInterface.setAlias(getApplicationContext(), 0, "");// 清空极光推送别名
                        JPushInterface.addTags(getApplicationContext(), 0, tagSet);

                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Sends the requested state, 0 or 1. Only after resCode "1" does it store the same value
     * locally as a string (1 becomes "1") and re-run onResume to redraw the labels. A failed
     * request leaves the stored value and the labels as they were.
     */
    private void SetAllow(int allowState) {
        HttpRequestUtils.requestHttpSetAllow(allowState,new LodingAsyncHttpResponseHandler(PermissionActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    String resCode = object.optString("resCode");
                    if ("1".equals(resCode)) {
                        sharedUtils.setAllowState(allowState+"");//个人信息共享状态 1 已开启 0 未开启
                        onResume();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
