/*
 * Asks for a phone number and password and sends a login request through HttpRequestUtils. On a
 * resCode of "1" it stores the user through sharedUtils, registers a JPush alias and tags, and
 * opens the screen named by jumpName. The static fields isCancle, tag, mark, jumpName and carId
 * are shared by every instance and are read when the dialog acts, so callers set them beforehand.
 * isCancle picks cancel or register for the left button. tag, and for the close icon also mark,
 * decide whether the dialog returns to a main tab. jumpName with carId decides the screen opened
 * after login. An optional UpdateMyCenter callback is told to refresh when tag is false.
 */
package com.nordero.woniu.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.ForgetPwdActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.activity.RegisterUserActivity;
import com.nordero.woniu.activity.UpdatePwdActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainaskbuycar.ReleaseAskBuyActivity;
import com.nordero.woniu.mainbuycars.UserComplaintActivity;
import com.nordero.woniu.mainhome.gpspay.CarLocationServiceSelectorActivity;
import com.nordero.woniu.mainmy.ContactRecordActivity;
import com.nordero.woniu.mainmy.MainMyCenterFragment;
import com.nordero.woniu.mainmy.MyCollectActivity;
import com.nordero.woniu.mainmy.UserBrowseRecordActivity;
import com.nordero.woniu.mainmy.addsubscribe.SubscribeListActivity;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseActivity;
import com.nordero.woniu.mainsellingcars.OwnSellCarActivity;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks and the show-password checkbox, so both listeners are registered
 * on this.
 */
public class LoginDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button btnAffirm, btnCancle;
    private ImageView ivCancle;
    private EditText etTell, etPwd;
    // 是否取消
    public static boolean isCancle;
    // 是否跳转界面
    public static boolean tag;
    private TextView tvForgetPwd;
    private Context mContext;
    private Dialog mDialog;
    private Activity mActivity;

    /**
     * Notified with onUpdate(true) after a successful login or a failed request, but only when tag
     * is false; it stays null unless setUpdateMyCenter is called.
     */
    private UpdateMyCenter updateMyCenter;

    // 车辆id
    public static int carId;
    /**
     * Checkbox that switches the password field between hidden and visible text.
     */
    private CheckBox isPaw;
    private MainMyCenterFragment fragment = new MainMyCenterFragment();
    /**
     * Compared by exact string in setJumpTo. It is not reset after a login, so it keeps its last
     * value until a caller changes it.
     */
    public static String jumpName;
    /**
     * Read only by the close icon's branch in onClick.
     */
    public static int mark;

    /**
     * Writes the static isCancle, so the latest constructed dialog sets it for all instances;
     * mDialog points at this dialog so the helper dismiss acts on it.
     */
    public LoginDialog(Context context, boolean isCancle) {
        super(context, R.style.dialog);
        LoginDialog.isCancle = isCancle;
        mDialog = this;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_layout_login_dialog);
        btnCancle = (Button) findViewById(R.id.btn_loginDialog_cancle);
        btnAffirm = (Button) findViewById(R.id.btn_loginDialog_affirm);
        etTell = (EditText) findViewById(R.id.editTxt_loginDialog_tell);
        etPwd = (EditText) findViewById(R.id.editTxt_loginDialog_pwd);
        tvForgetPwd = (TextView) findViewById(R.id.tv_loginDialog_forgetPwd);
        isPaw = findViewById(R.id.ispassword);
        isPaw.setOnCheckedChangeListener(this);
        ivCancle = (ImageView) findViewById(R.id.iv_login_cancle);
        // The back key and outside taps cannot close the dialog, so it leaves only through its
        // buttons, the close icon or the login flow.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, but only if setmActivity was called first.
                if (mActivity != null) {
                    PopuUtils.changeActivitys(mActivity);
                }
            }
        });

        // The same flag also decides what a click on this button does in onClick.
        if (isCancle) {
            btnCancle.setText("取消");
        } else {
            btnCancle.setText("注册");
        }
        tvForgetPwd.setOnClickListener(this);
        btnAffirm.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        ivCancle.setOnClickListener(this);
    }

    private void onDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Must be called before the dialog is dismissed for the dismiss listener to act on the
     * activity.
     */
    public void setmActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_loginDialog_cancle:
                if (isCancle) {
                    onDismiss();
                } else {
                    btnCancle.setText("注册");
                    mContext.startActivity(new Intent(mContext, RegisterUserActivity.class));
                    onDismiss();
                }

                break;
            case R.id.btn_loginDialog_affirm:
                // A number that fails NumberUtils.checkPhoneNumber sends no request, and no toast
                // is shown here.
                if (!NumberUtils.checkPhoneNumber(etTell.getText().toString().trim())) {
                    return;
                }
                // The password is trimmed, so a password of only spaces counts as empty.
                if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    ToastUtils.showShort("密码不能为空");
                    return;
                }
                initData();
                break;
            case R.id.tv_loginDialog_forgetPwd:
                getContext().startActivity(new Intent(mContext, ForgetPwdActivity.class));
                onDismiss();
                break;
            // mark 123 only closes. With tag and mark 1 it returns to the first tab; with tag
            // false or mark 5, to the My tab. With tag true and any other mark, no branch runs and
            // the dialog stays open.
            case R.id.iv_login_cancle:

                if (mark == 123) {
                    onDismiss();
                    break;
                }

                if (tag && mark == 1) {
                    onDismiss();
                    // Checks the radio button and moves the pager together so the tab bar and the
                    // page agree; false switches without animation.
                    MainPageActivity.mGroup.check(R.id.radio_one);
                    MainPageActivity.mViewPager.setCurrentItem(0, false);
                } else if (tag && mark == 5 || !tag || mark == 5) {
                    onDismiss();
                    MainPageActivity.mGroup.check(R.id.radio_four);
                    MainPageActivity.mViewPager.setCurrentItem(4, false);
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        // Sends the trimmed phone number and password. The handler is built with mContext, and its
        // callbacks below decide what happens to the dialog.
        HttpRequestUtils.requestHttpLogin(etTell.getText().toString().trim(), etPwd.getText().toString().trim(), new LodingAsyncHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // Decodes the body with the platform default charset.
                    String str = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(str);
                    String code = jsonObject.optString("resCode");
                    // Any other resCode shows the server's resMsg and leaves the dialog open, so
                    // the user can retry.
                    if ("1".equals(code)) {

                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        String userSex = jsonObject1.optString("sex"); // 0 男 1 女
                        String status = jsonObject1.optString("status");
                        String name = jsonObject1.optString("name");
                        String tel = jsonObject1.optString("tel");
                        String isjoin = jsonObject1.optString("isjoin");
                        // 用户登录修改后的登录id 字段
                        String loginName = jsonObject1.optString("loginName");
                        String isanon = jsonObject1.optString("isanon");

                        sharedUtils.setIsLogin(true);
                        // optInt yields 0 when the response has no id.
                        sharedUtils.setUserId(jsonObject1.optInt("id"));
                        sharedUtils.setUserTell(tel);
                        sharedUtils.setloginName(loginName);

                        if (!TextUtils.isEmpty(sharedUtils.getUserId() + "")) {
                            // 极光 绑定别名 设置上标识符
                            JPushInterface.setAlias(mContext, "000000" + sharedUtils.getUserId(), null);
                        }

                        // Both branches dismiss; only a false tag also asks the listener to
                        // refresh.
                        if (tag) {
                            onDismiss();
                        } else {
                            onDismiss();

                            if (updateMyCenter != null) {
                                updateMyCenter.onUpdate(true);
                            }
                        }

                        // setJumpTo dismisses again, which does nothing once the dialog is already
                        // dismissed.
                        setJumpTo();
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }

                } catch (JSONException e) {
                    // A malformed response is only printed; the dialog stays open and nothing is
                    // stored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request closes the dialog either way. With tag true it returns to the
                // first tab; otherwise it notifies updateMyCenter just as a successful login does.
                ToastUtils.showShort("失败");
                LogUtil.d("失败", "error" + error.toString());
                if (tag) {
                    onDismiss();
                    MainPageActivity.mGroup.check(R.id.radio_one);
                    MainPageActivity.mViewPager.setCurrentItem(0, false);
                } else {
                    onDismiss();

                    if (updateMyCenter != null) {
                        updateMyCenter.onUpdate(true);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });


    }


    /**
     * Lets the screen that showed the dialog refresh itself; the dialog only ever passes true.
     */
    public interface UpdateMyCenter {

        void onUpdate(boolean isUpdate);
    }

    public void setUpdateMyCenter(UpdateMyCenter updateMyCenter) {
        this.updateMyCenter = updateMyCenter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!TextUtils.isEmpty(etPwd.getText().toString())) {
            if (!isPaw.isChecked()) {
                // Each branch resets the input type and then moves the caret to the end of the
                // text, so the caret stays after the last character.
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                CharSequence text = etPwd.getText();
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            } else {
                etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                CharSequence text = etPwd.getText();
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        } else {
            // With an empty field the box is flipped back, so toggling has no effect until a
            // password is typed.
            isPaw.setChecked(!isChecked);
        }
    }

    private void setJumpTo() {
        onDismiss();

        // 设置标识符 上线
        Set<String> set = new HashSet<String>();
        // "dev" is added only when LogUtil.DEBUG is true; "OnlineUser" is always set.
        if (LogUtil.DEBUG) {
            set.add("dev");
        }
        set.add("OnlineUser");
        JPushInterface.setTags(mContext, set, null);


        // Names are matched exactly; "估价结果跳转卖车", "logo", null or any unlisted name open nothing.
        if ("卖车".equals(jumpName)) {
            mContext.startActivity(new Intent(mContext, OwnSellCarActivity.class));
        } else if ("我的收藏".equals(jumpName)) {
            mContext.startActivity(new Intent(mContext, MyCollectActivity.class));
        } else if ("我的订阅".equals(jumpName)) {
            mContext.startActivity(new Intent(mContext, SubscribeListActivity.class));
        } else if ("我的发布".equals(jumpName)) {
            mContext.startActivity(new Intent(mContext, MyReleaseActivity.class));
        } else if ("浏览足迹".equals(jumpName)) {
            mContext.startActivity(new Intent(mContext, UserBrowseRecordActivity.class));  //浏览足迹
        } else if ("聊天记录".equals(jumpName)) {
            mContext.startActivity(new Intent(mContext, ContactRecordActivity.class)); //沟通记录
        } else if ("估价结果跳转卖车".equals(jumpName)) {


        } else if ("定位服务".equals(jumpName)) {

            mContext.startActivity(new Intent(mContext, CarLocationServiceSelectorActivity.class));


        } else if ("投诉".equals(jumpName)) {
            Intent intent = new Intent(mContext, UserComplaintActivity.class);
            // Passes the static carId, so a caller must set it before showing the dialog for a
            // complaint.
            intent.putExtra("id", carId);
            mContext.startActivity(intent);

        } else if ("修改密码".equals(jumpName)) {
            Intent intent = new Intent(mContext, UpdatePwdActivity.class);
            mContext.startActivity(intent);

        } else if ("发布求购".equals(jumpName)) {

            mContext.startActivity(new Intent(mContext, ReleaseAskBuyActivity.class));

        } else if ("logo".equals(jumpName)) {


        }


    }

}
