/*
 * Shows a cash-out screen whose amount is derived from a car count passed in the launching Intent,
 * and collects payout details for WeChat, Alipay or bank card. onCreate runs initView, which binds
 * the views, computes the amount in setData and selects WeChat through setRadioButon(1). Each
 * radio button calls setRadioButon, which relabels and clears the same shared input rows and
 * stores the chosen method in postType. The submit button runs getTypeData, which validates by
 * postType, keeps the trimmed values in fields one to four and opens a confirmation AlertView.
 * Confirming calls onAlertItemClick, which reads those same fields and posts them through
 * postData, so validation must always run before submission.
 */
package com.nordero.woniu.mainmy;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.exchange.ClearEditText2;
import com.nordero.woniu.utils.BankCardNumAddSpace;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.CheckBankCard;
import com.nordero.woniu.utils.IdCardUtils;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener , OnAlertItemClickListener {
    private TextView tvTitleDesc; //标题描述
    private TextView tvTxMoney; //金额

    private RadioButton rbWx;//微信
    private RadioButton rbAlipay; //支付宝
    private RadioButton rbBankCard;//银行卡

    private RelativeLayout rlTxOne;//提现一个 布局
    private TextView tvTxOne; //提现一个
    private EditText etOne; //输入框

    private RelativeLayout rlTxTwo;//提现二个 布局
    private TextView tvTxTwo; //提现二个
    private EditText etTwo; //输入框

    private RelativeLayout rlTxThree;//提现三个 布局
    private TextView tvTxThree; //提现三个
    private EditText etThree; //输入框
    private com.nordero.woniu.mainmy.exchange.ClearEditText2 etBankNumber; //提现三个 银行卡号

    private RelativeLayout rlTxFour;//提现四个 布局
    private TextView tvTxFour; //提现四个
    private EditText etFour; //输入框

    private LinearLayout rlTxFive;//提现五个 布局
    private TextView tvTxFive; //提现五个
    private TextView tvCallPhone;//拨打

    private TextView tvTxOk;//提现

    /**
     * The same value picks the payment code sent in onAlertItemClick: 1 sends "0", 2 sends "1", 3
     * sends "2".
     */
    private int postType = 1;//提交的类型 1 表示微信 2 表示支付宝 3表示银行卡
    /**
     * Fields one to four are written by getTypeData and read again by onAlertItemClick after the
     * dialog closes; in bank-card mode three holds the card number regrouped with spaces.
     */
    private String one;//输入的第一个数据
    private String two;//输入的第二个数据
    private String three;//输入的第三个数据
    private String four;//输入的第四个数据

    /**
     * Car count times 20, set in setData; e.g. number "3" gives 60, which is shown on screen and
     * in both confirmation dialogs.
     */
    private int allMoney; //总的钱
    private String number = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lml_activity_withdrawals);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initTitle();
        titleTextV.setText("提现");
        setPageName();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra returns null when the extra is absent; setData turns null or empty into
        // "0" before parsing.
        number = getIntent().getStringExtra("number");
        titleRightBtn2.setText("提现车辆");
        titleRightBtn2.setOnClickListener(this);

        tvTitleDesc = (TextView) findViewById(R.id.tv_title_desc);
        tvTxMoney = (TextView) findViewById(R.id.tv_tx_money);
        rbWx = (RadioButton) findViewById(R.id.rb_wx);
        rbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        rbBankCard = (RadioButton) findViewById(R.id.rb_bank_card);
        rlTxOne = (RelativeLayout) findViewById(R.id.rl_tx_one);
        tvTxOne = (TextView) findViewById(R.id.tv_tx_one);
        etOne = (EditText) findViewById(R.id.et_one);
        rlTxTwo = (RelativeLayout) findViewById(R.id.rl_tx_two);
        tvTxTwo = (TextView) findViewById(R.id.tv_tx_two);
        etTwo = (EditText) findViewById(R.id.et_two);
        rlTxThree = (RelativeLayout) findViewById(R.id.rl_tx_three);
        tvTxThree = (TextView) findViewById(R.id.tv_tx_three);
        etThree = (EditText) findViewById(R.id.et_three);

        rlTxFour = (RelativeLayout) findViewById(R.id.rl_tx_four);
        tvTxFour = (TextView) findViewById(R.id.tv_tx_four);
        etFour = (EditText) findViewById(R.id.et_four);
        rlTxFive = (LinearLayout) findViewById(R.id.rl_tx_five);
        tvTxFive = (TextView) findViewById(R.id.tv_tx_five);
        tvCallPhone = (TextView) findViewById(R.id.tv_call_phone);
        tvTxOk = (TextView) findViewById(R.id.tv_tx_ok);
        etBankNumber = (com.nordero.woniu.mainmy.exchange.ClearEditText2) findViewById(R.id.et_bank_number);
        // The card field's text can contain spaces, so getTypeData strips them before validating.
        BankCardNumAddSpace.BankCardNumAddSpace(etBankNumber);


        // This is only the starting input type; setRadioButon sets it again for each payment
        // method.
        etThree.setInputType(InputType.TYPE_CLASS_PHONE);

        rbWx.setOnClickListener(this);
        rbAlipay.setOnClickListener(this);
        rbBankCard.setOnClickListener(this);
        tvTxOk.setOnClickListener(this);
        tvCallPhone.setOnClickListener(this);

        // Both calls need the views bound above; setRadioButon(1) also leaves every input empty
        // and the fourth row hidden.
        setData();
        setRadioButon(1);
    }

    private void setData(){
        if (TextUtils.isEmpty(number)) number = "0";
        // Text that is not a whole number makes parseInt throw NumberFormatException here, so the
        // extra must hold digits only.
        int car = Integer.parseInt(number);
        allMoney = car * 20;
        // The arguments fill the tixian_title placeholders in order: car count, the fixed 20 per
        // car, then the total.
        tvTitleDesc.setText(String.format(getResources().getString(R.string.tixian_title),car,20,allMoney));
        tvTxMoney.setText(String.valueOf(allMoney));

    }

    @Override
    public void onClick(View v) {
        // Each radio case passes the same 1, 2 or 3 code that postType holds.
        switch (v.getId()) {
            case R.id.rb_wx://微信
                setRadioButon(1);
                break;
            case R.id.rb_alipay://支付宝
                setRadioButon(2);

                break;

            case R.id.tv_call_phone://拨打电话
                SystemUtils.phoneNumberAlert(this);
                break;

            case R.id.tv_tx_ok://提现

                getTypeData();

                break;

            case R.id.rb_bank_card://银行卡
                setRadioButon(3);

                break;
            // The title's right-hand button opens WithdrawCarsActivity without closing this
            // screen.
            case R.id.title_right2:
                startActivity(new Intent(this, WithdrawCarsActivity.class));

                break;

        }

    }

    /**
     * 显示除了银行卡的提示弹出框
     */
    private void showDialoCommon(String zhHao) {
        // onAlertItemClick treats position 1, the "确定" button, as confirmation; any other button
        // just closes the dialog without posting.
        AlertView mAlertViewExt = new AlertView("提现确认", null, null, new String[]{"取消", "确定"}, null,
                this, AlertView.Style.Alert, this).setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdrawals_confirm_common, null);
        TextView tvOriginalContent = (TextView) view.findViewById(R.id.tv_original_content);
        // Only postType 1 gets the WeChat wording; 2 reaches the Alipay branch, and zhHao is the
        // account typed into the second field.
        if (postType == 1){
            tvOriginalContent.setText("确认是否要提现"+allMoney+"元,我们会在您提交后1个工作日内汇款到您的微信账号"+zhHao);
        } else {
            tvOriginalContent.setText("确认是否要提现"+allMoney+"元,我们会在您提交后1个工作日内汇款到您的支付宝账号"+zhHao);
        }
        mAlertViewExt.addExtView(view);
        mAlertViewExt.show();
    }

    /**
     * 显示银行卡的提示弹出框
     */
    private void showDialoBank(String name,String idCard,String backNumber,String phone) {
        AlertView mAlertViewExt = new AlertView("提现确认", null, null, new String[]{"取消", "确定"}, null,
                this, AlertView.Style.Alert, this).setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdrawals_confirm_bank, null);
        TextView tvOriginalContent = (TextView) view.findViewById(R.id.tv_original_content);
        // backNumber arrives already grouped in fours, so the dialog shows the card number in the
        // same form that is later sent.
        tvOriginalContent.setText("确认是否要提现"+allMoney+"元,我们会在您提交后1个工作日内汇款到您的银行卡");
        TextView tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        TextView tvIdCardNo = (TextView) view.findViewById(R.id.tv_id_card_no);
        TextView tvBankNumber = (TextView) view.findViewById(R.id.tv_bank_number);
        TextView tvBankPhone = (TextView) view.findViewById(R.id.tv_bank_phone);
        tvUserName.setText(name);
        tvIdCardNo.setText(idCard);
        tvBankNumber.setText( backNumber );
        tvBankPhone.setText( phone );
        mAlertViewExt.addExtView(view);
        mAlertViewExt.show();
    }

    /**
     * 获取填写的数据进行判断
     */
    private void getTypeData() {
        // The trimmed values go into fields rather than locals because the confirmation callback
        // submits them later.
        one = etOne.getText().toString().trim();
        two = etTwo.getText().toString().trim();
        three = etThree.getText().toString().trim();
        four = etFour.getText().toString().trim();

        // Every label is reset to black first, so only the field that fails this time is shown in
        // red.
        tvTxOne.setTextColor(getResources().getColor(R.color.black));
        tvTxTwo.setTextColor(getResources().getColor(R.color.black));
        tvTxThree.setTextColor(getResources().getColor(R.color.black));
        tvTxFour.setTextColor(getResources().getColor(R.color.black));
        switch (postType) {
            case 1://微信
                // The else-if chain reports only the first empty field; the separate check below
                // decides whether the dialog opens, and the fourth field is ignored here because
                // its row is hidden for WeChat.
                if (TextUtils.isEmpty(one) ) {
                    tvTxOne.setTextColor(getResources().getColor(R.color.new_red));
                    ToastUtils.showShort("请填写昵称");
                } else if (TextUtils.isEmpty(two) ) {
                    tvTxTwo.setTextColor(getResources().getColor(R.color.new_red));
                    ToastUtils.showShort("请填写微信号");
                } else if (TextUtils.isEmpty(three)) {
                    tvTxThree.setTextColor(getResources().getColor(R.color.new_red));
                    ToastUtils.showShort("请填写手机号码");
                }
                if (!TextUtils.isEmpty(one) && !TextUtils.isEmpty(two) && !TextUtils.isEmpty(three) ) {
                    // Only the phone number gets a format check; the nickname and WeChat ID only
                    // need to be non-empty.
                    if (!NumberUtils.isMobileNO(three)) {
                        ToastUtils.showShort("请填写正确的手机号码");
                        tvTxThree.setTextColor(getResources().getColor(R.color.new_red));
                        return;
                    }
                    showDialoCommon(two);


                }
                break;

            case 2://支付宝
                if (TextUtils.isEmpty(one) ) {
                    tvTxOne.setTextColor(getResources().getColor(R.color.new_red));
                    ToastUtils.showShort("请填写姓名");
                } else if (TextUtils.isEmpty(two) ) {
                    tvTxTwo.setTextColor(getResources().getColor(R.color.new_red));
                    ToastUtils.showShort("请填写支付宝账号");
                } else if (TextUtils.isEmpty(three)) {
                    tvTxThree.setTextColor(getResources().getColor(R.color.new_red));
                    ToastUtils.showShort("请填写手机号码");
                } else if (TextUtils.isEmpty(four)) {
                    tvTxFour.setTextColor(getResources().getColor(R.color.new_red));
                }
                // Only the first three fields are required for Alipay; the fourth row is hidden in
                // this mode, so four plays no part in whether the dialog opens.
                if (!TextUtils.isEmpty(one) && !TextUtils.isEmpty(two) && !TextUtils.isEmpty(three)) {
                    if (!NumberUtils.isMobileNO(three)) {
                        ToastUtils.showShort("请填写正确的手机号码");
                        tvTxThree.setTextColor(getResources().getColor(R.color.new_red));
                        return;
                    }
                    showDialoCommon(two);
                }
                break;

            case 3://银行卡
                // In bank-card mode the third row shows etBankNumber instead of etThree, so three
                // is read again from it, and spaces are removed: "6222 0200 1234" becomes
                // "622202001234".
                three = etBankNumber.getText().toString().trim();
                three = three.replace(" ","");
                if (TextUtils.isEmpty(one) ) {
                    tvTxOne.setTextColor(getResources().getColor(R.color.new_red));
                    ToastUtils.showShort("请填写姓名");
                } else if (TextUtils.isEmpty(two) ) {
                    tvTxTwo.setTextColor(getResources().getColor(R.color.new_red));
                    ToastUtils.showShort("请填写身份证号码");
                } else if (TextUtils.isEmpty(three)) {
                    tvTxThree.setTextColor(getResources().getColor(R.color.new_red));
                    ToastUtils.showShort("请填写银行卡号");
                } else if (TextUtils.isEmpty(four)) {
                    tvTxFour.setTextColor(getResources().getColor(R.color.new_red));
                    ToastUtils.showShort("请填写手机号码");
                }
                // Format checks run only after all four fields are present, in the order ID card,
                // card number, phone; the first failure marks its label red and returns before any
                // dialog is shown.
                if (!TextUtils.isEmpty(one) && !TextUtils.isEmpty(two) && !TextUtils.isEmpty(three) && !TextUtils.isEmpty(four)) {
                    //银行卡号
                    boolean checkBankCard = CheckBankCard.checkBankCard(three);
                    //身份证号码
                    boolean validateCard = IdCardUtils.validateCard(two);
                    boolean mobileNO = NumberUtils.isMobileNO(four);;
                    if (!validateCard) {
                        ToastUtils.showShort("请填写正确的身份证号码");
                        tvTxTwo.setTextColor(getResources().getColor(R.color.new_red));
                        return;
                    }
                    if (!checkBankCard) {
                        ToastUtils.showShort("请填写正确的银行卡");
                        tvTxThree.setTextColor(getResources().getColor(R.color.new_red));
                        return;
                    }
                    if (!mobileNO) {
                        ToastUtils.showShort("请填写正确的手机号码");
                        tvTxFour.setTextColor(getResources().getColor(R.color.new_red));
                        tvTxOne.setTextColor(getResources().getColor(R.color.new_red));
                        return;
                    }


                    // 每4位插入一个空格
                    StringBuilder sb = new StringBuilder(three.replace(" ",""));
                    // Recomputes the groups of four: for 16 digits index is 4, which drops to 3
                    // because 16 % 4 == 0, so spaces go in at 12, 8 and 4, giving "6222 0200 1234
                    // 5678" with no trailing space; 19 digits give index 4 and groups 4-4-4-4-3.
                    int index = sb.length() / 4;
                    if (sb.length() % 4 == 0) {
                        index -= 1;
                    }
                    // Inserting from the highest offset down keeps the lower offsets valid,
                    // because each space only shifts the characters after it.
                    for (int i = index; i > 0; i--) {
                        sb=sb.insert(4*i, " ");
                    }
                    three = sb.toString();
                    // 日志中只保留卡号末四位
                    String maskedCard = three.length() > 4 ? "**** " + three.substring(three.length() - 4) : "****";
                    LogUtil.d("银行卡 = "+maskedCard);

                    showDialoBank(one,two,three,four);
                }
                break;
        }
    }

    /**
     * 设置radio的选择
     *
     * @param type
     */
    private void setRadioButon(int type) {
        // postType is stored before the UI changes so that the next submit and confirmation use
        // the new method; clearEdittext at the end of each case drops whatever was typed for the
        // previous method.
        postType = type;
        tvTxOne.setTextColor(getResources().getColor(R.color.black));
        tvTxTwo.setTextColor(getResources().getColor(R.color.black));
        tvTxThree.setTextColor(getResources().getColor(R.color.black));
        tvTxFour.setTextColor(getResources().getColor(R.color.black));
        switch (type) {
            case 1://微信
                rbWx.setChecked(true);
                rbAlipay.setChecked(false);
                rbBankCard.setChecked(false);
                rlTxFour.setVisibility(View.GONE);
                tvTxOne.setText("昵称:");
                tvTxTwo.setText("微信号:");
                tvTxThree.setText("联系电话:");
                etOne.setHint("请输入您的昵称");
                etTwo.setHint("请输入您的微信号");
                // setFilters replaces the existing filter list, so each mode sets its own limits:
                // 50 characters for WeChat and Alipay fields, 20 for the cardholder name and 18
                // for the ID number.
                etOne.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                etTwo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                etThree.setHint("请输入您的电话号码");
                etThree.setVisibility(View.VISIBLE);
                // The third row holds both etThree and etBankNumber; each mode shows exactly one
                // of them.
                etBankNumber.setVisibility(View.GONE);
                etThree.setInputType(InputType.TYPE_CLASS_PHONE);
                clearEdittext();


                break;

            case 2://支付宝
                rbWx.setChecked(false);
                rbAlipay.setChecked(true);
                rbBankCard.setChecked(false);
                rlTxFour.setVisibility(View.GONE);
                tvTxOne.setText("真实姓名:");
                tvTxTwo.setText("支付宝账号:");
                tvTxThree.setText("联系电话:");
                etOne.setHint("请输入您的真实姓名");
                etOne.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

                etTwo.setHint("请输入您的支付宝账号");
                etTwo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

                etThree.setHint("请输入您的联系电话");
                etThree.setVisibility(View.VISIBLE);
                etBankNumber.setVisibility(View.GONE);
                etThree.setInputType(InputType.TYPE_CLASS_PHONE);

                clearEdittext();
                break;

            case 3://银行卡
                rbWx.setChecked(false);
                rbAlipay.setChecked(false);
                rbBankCard.setChecked(true);
                // The fourth label and its hint are set only in this case, because the fourth row
                // is visible only for bank cards.
                tvTxOne.setText("持卡人:");
                tvTxTwo.setText("持卡人身份证:");
                tvTxThree.setText("银行卡号:");
                tvTxFour.setText("预留手机号");
                etOne.setHint("请输入持卡人姓名");
                etTwo.setHint("请输入您的身份证号码");
                etOne.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                etTwo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

                etThree.setVisibility(View.GONE);
                etBankNumber.setVisibility(View.VISIBLE);
                etFour.setHint("请输入您的预留手机号码");
                etThree.setInputType(InputType.TYPE_CLASS_NUMBER);
                rlTxFour.setVisibility(View.VISIBLE);
                clearEdittext();
                break;

        }

    }

    //清空数据
    private void clearEdittext(){
        // etBankNumber is cleared as well, so switching back to bank card starts with an empty
        // card number.
        etOne.setText("");
        etTwo.setText("");
        etThree.setText("");
        etFour.setText("");
        etBankNumber.setText("");
    }

    @Override
    public void onAlertItemClick(Object o, int position) {
        if (position == 1){
            // WeChat and Alipay send name, account, phone and an empty fourth value; bank card
            // reorders to name, spaced card number, phone, ID number.
            switch (postType) {
                case 1://微信
                    postData(one,two,three,"","0");
                    break;

                case 2://支付宝
                    postData(one,two,three,"","1");
                    break;

                case 3://银行卡
                    postData(one,three,four,two,"2");
                    break;
            }
        }
    }

    private void postData(String one,String two,String three,String four,String five){
        // Each overridden callback calls super first, so the loading handler built with this
        // activity keeps its own behaviour around the added logic.
        HttpRequestUtils.addRecord(one, two, three, four, five, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // The body is decoded with the platform default charset; resCode "1" means
                    // success, and any other code shows the server's resMsg as a toast.
                    JSONObject jsobj = new JSONObject(new String(responseBody));
                    if ("1".equals(jsobj.optString("resCode"))) {
                        LogUtil.d("请求成功");

                        // On success the stored inputs are blanked, a
                        // BROADCAST_REFRESH_RELEASE_DATA broadcast is sent so listeners can
                        // reload, and the screen closes.
                        WithdrawalsActivity.this.one = "";
                        WithdrawalsActivity.this.two = "";
                        WithdrawalsActivity.this.three = "";
                        WithdrawalsActivity.this.four = "";
                        BroadcastUtils.send(WithdrawalsActivity.this, null, BroadcastUtils.BROADCAST_REFRESH_RELEASE_DATA);
                        WithdrawalsActivity.this.finish();
                    } else {
                        ToastUtils.showShort(jsobj.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed to the log; the user sees no
                    // message and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures only reach the base handler; nothing here shows an error or changes the
                // stored inputs.
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
