/*
 * Shows a payout-details dialog in one of three modes chosen by the type number: a failure notice
 * with the entity's check note, a notice that the application was submitted, or a confirmation
 * screen with OK and cancel buttons. onCreate inflates the layout and sizes the window to 80% of
 * the screen width. It then switches section visibility and texts by type, fills the fields from
 * the BankInfoEntity, and wires the click listeners, in that order. In confirmation mode, OK posts
 * the card, ID, mobile and name to the server. Only a resCode of "1" in the response leads to
 * callBack.success, while cancel reports callBack.close.
 */
package com.nordero.woniu.mainmy.exchange;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.entity.BankInfoEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换信息dialog
 */
public class ExchangeInfoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tvDes;
    private TextView tvContent;
    //银行图标
    private ImageView imgExchangeBankIcon;
    //客服电话
    private TextView tvAdvisoryTelephone;
    //取消
    private Button btCancel;
    //确定
    private Button btOk;
    //签名完成
    private Button btSignOk;
    /**
     * 取消和确定按钮布局
     */
    private LinearLayout llOkOrCancle;
    /**
     * 默认文本内容
     */
    private LinearLayout llDefault;
    private TextView tvDefault;

    private LinearLayout llExchange;
    //姓名
    private TextView tvUserName;
    //身份证号码
    private TextView tvIdCardNo;
    //银行预留手机号
    private TextView tvBankPhone;
    //银行卡号
    private TextView tvBankNumber;
    //银行名称
    private TextView tvBankName;
    private RelativeLayout rlBank;
    //标题
    private TextView tvTitle;
    /**
     * Only 1, 2 and 3 match a case in init. Any other value leaves the title, description and
     * section visibilities as the layout file sets them.
     */
    private int type;
    private String id;
    private BankInfoEntity bankInfoEntity = null;
    /**
     * Stays null when the four-argument constructor is used. OK then sends no request, and cancel
     * only dismisses.
     */
    private CallBack callBack = null;

    /**
     * success fires only after the server accepts the confirmed details. close fires when the user
     * cancels. Both receive the same entity the dialog was built with.
     */
    interface CallBack {
        void  success(BankInfoEntity bankInfoEntity);
        void close(BankInfoEntity bankInfoEntity);

    }

    /**
     * type=1 兑换失败
     * type=2 成功申请
     * type=3 确认信息
     */
    public ExchangeInfoDialog(Context context, String id, int type, BankInfoEntity bankInfoEntity, CallBack callBack) {
        super(context, R.style.SignDialogStyle);
        this.context = context;
        this.id = id;
        this.type = type;
        this.callBack = callBack;
        this.bankInfoEntity = bankInfoEntity;
    }

    /**
     * Builds the dialog without a callback, so it suits the display-only modes 1 and 2.
     */
    public ExchangeInfoDialog(Context context, String id, BankInfoEntity bankInfoEntity, int type) {
        super(context, R.style.SignDialogStyle);
        this.context = context;
        this.id = id;
        this.bankInfoEntity = bankInfoEntity;
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.lml_exchange_info_dialog, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080 px wide screen gives 864.0, which is truncated to a window width of
        // 864 px.
        double width = context.getResources().getDisplayMetrics().widthPixels * 0.8;
        lp.width = (int) width;    // 宽度
        dialogWindow.setAttributes(lp);
        btOk = (Button) view.findViewById(R.id.bt_ok);
        rlBank = (RelativeLayout) view.findViewById(R.id.rl_bank);
        tvAdvisoryTelephone = (TextView) view.findViewById(R.id.tv_advisory_telephone);
        llExchange = (LinearLayout) view.findViewById(R.id.ll_exchange);
        tvDes = (TextView) view.findViewById(R.id.tv_des);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvIdCardNo = (TextView) view.findViewById(R.id.tv_id_card_no);
        tvBankNumber = (TextView) view.findViewById(R.id.tv_bank_number);
        tvBankName = (TextView) view.findViewById(R.id.tv_bank_name);
        llDefault = (LinearLayout) view.findViewById(R.id.ll_default);
        tvDefault = (TextView) view.findViewById(R.id.tv_default);
        tvBankPhone = (TextView) view.findViewById(R.id.tv_bank_phone);
        btCancel = (Button) view.findViewById(R.id.bt_cancel);
        btOk = (Button) view.findViewById(R.id.bt_ok);
        btSignOk = (Button) view.findViewById(R.id.bt_sign_ok);
        imgExchangeBankIcon = (ImageView) view.findViewById(R.id.img_exchange_bank_icon);
        llOkOrCancle = (LinearLayout) view.findViewById(R.id.ll_ok_or_cancle);
        // Looked up through the dialog rather than the inflated view. This works because
        // setContentView has already attached the layout.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        switch (type) {
            case 1:
                tvTitle.setText("兑换失败");
                tvDes.setText("您好,您提交的信息不能参与置换");
                llDefault.setVisibility(View.VISIBLE);
                llOkOrCancle.setVisibility(View.GONE);
                imgExchangeBankIcon.setVisibility(View.GONE);
                btSignOk.setVisibility(View.VISIBLE);
                // Without an entity, tvDefault keeps the layout's own text.
                if (bankInfoEntity != null) {
                    tvDefault.setText(bankInfoEntity.getCheckNote());
                }
                break;
            case 2:
                tvTitle.setText("兑换");
                tvDes.setText("我们会在提交信息的3-7个工作日汇款,请耐心等待");
                llDefault.setVisibility(View.GONE);
                llOkOrCancle.setVisibility(View.GONE);
                imgExchangeBankIcon.setVisibility(View.GONE);
                btSignOk.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvTitle.setText("信息确认");
                tvDes.setText("请确认身份信息,信息填写后不可更改");
                llDefault.setVisibility(View.GONE);
                llOkOrCancle.setVisibility(View.VISIBLE);
                btSignOk.setVisibility(View.GONE);
                // Only the confirmation mode shows the bank icon.
                imgExchangeBankIcon.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after the mode switch. It still sets rlBank visibility and loads the logo in every
        // mode.
        setData();
        initListener();

    }

    private void setData() {
        if (bankInfoEntity != null) {
            tvUserName.setText(bankInfoEntity.getName());
            String bankCard = bankInfoEntity.getBankCard();
            // Only the display uses the spaced form. confirmBankCardInfo sends the raw card number
            // taken from the entity.
            String bankCardStr = StringUtils.addSpaceStr(bankCard);
            tvBankNumber.setText(bankCardStr);
            tvBankPhone.setText(bankInfoEntity.getMobile());
            tvIdCardNo.setText(bankInfoEntity.getIdCard());
            // Treats both an empty bank name and the literal text "null" as missing, and hides the
            // whole bank row in that case.
            if (!TextUtils.isEmpty(bankInfoEntity.getBankName())
                    && !"null".equals(bankInfoEntity.getBankName())) {
                rlBank.setVisibility(View.VISIBLE);
                tvBankName.setText(bankInfoEntity.getBankName());
            } else {
                rlBank.setVisibility(View.GONE);
            }
            // The logo is requested even when the icon view is hidden in modes 1 and 2.
            ImageLoaderUtils.display(bankInfoEntity.getBankLogo(), imgExchangeBankIcon);

        }
    }

    private void initListener() {
        btOk.setOnClickListener(this);
        btSignOk.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        tvAdvisoryTelephone.setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes first, then sends the request. The request goes out only when both an entity
            // and a callback exist, because a successful response calls callBack.success.
            case R.id.bt_ok:
                dismiss();
                if (bankInfoEntity != null) {
                    if (callBack != null) {
                        confirmBankCardInfo(id, bankInfoEntity.getBankCard(), bankInfoEntity.getIdCard(), bankInfoEntity.getMobile(), bankInfoEntity.getName());
                    }
                }
                break;
            // Shown in modes 1 and 2, and simply closes without notifying any callback.
            case R.id.bt_sign_ok:
                dismiss();
                break;
            case R.id.bt_cancel:
                // The callback is told about the cancellation before the dialog closes.
                if (callBack != null) {
                    callBack.close(bankInfoEntity);
                }
                dismiss();
                break;
            case R.id.tv_advisory_telephone:
                // The dialed number comes from the pay_service_tell string resource.
                SystemUtils.phoneNumber(context, context.getString(R.string.pay_service_tell));
                break;
        }
    }

    /**
     * 校验银行卡信息
     */
    public void confirmBankCardInfo(String id, String bankCard, String idCard, String mobile, String name) {
        // Each override calls super first, so the base handler's own work runs before the result
        // handling here.
        HttpRequestUtils.confirmBankCardInfo(id, bankCard, idCard, mobile, name, new LodingAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // The code is compared as text. A missing resCode gives an empty string and
                    // falls to the toast branch, which shows resMsg or an empty string.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        jsonObject.optJSONObject("data");
                        ExchangeInfoDialog.this.dismiss();
                        callBack.success(bankInfoEntity);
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
