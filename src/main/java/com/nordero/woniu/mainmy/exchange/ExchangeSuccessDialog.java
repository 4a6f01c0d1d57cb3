/*
 * Shows a read-only summary of a completed exchange taken from a BankInfoEntity: holder name,
 * spaced card number, bank name, time, amount with a 元 suffix, ID number, bank phone and
 * transaction number. The window is sized to 80% of the screen width. The OK button closes the
 * dialog, and tapping the service-phone text dials the pay_service_tell number. Nothing is sent to
 * a server and no callback is reported.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.nordero.woniu.R;
import com.nordero.woniu.entity.BankInfoEntity;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;

/**
 * 兑换成功dialog
 */
public class ExchangeSuccessDialog extends Dialog implements View.OnClickListener {
    private Context context;
    //确定
    private Button btOk;
    /**
     * Null when the one-argument constructor is used. All text views then keep the layout's own
     * text, and the bank row keeps its layout visibility.
     */
    private BankInfoEntity bankInfoEntity;
    private TextView tvName;
    private TextView tvNumber;
    private TextView tvBankForm;
    private TextView tvMoneyTime;
    private TextView tvMoney;
    private TextView tvIdCard;
    private TextView tvBankPhone;
    private TextView tvTradeNumber;
    private RelativeLayout rlBank;
    //客服电话
    private TextView tvAdvisoryTelephone;
    private FragmentManager fragmentManager;

    /**
     * Leaves bankInfoEntity null, so the dialog shows only layout defaults.
     */
    public ExchangeSuccessDialog(Context context) {
        super(context, R.style.SignDialogStyle);
        this.context = context;
    }

    public ExchangeSuccessDialog(Context context,BankInfoEntity bankInfoEntity) {
        super(context, R.style.SignDialogStyle);
        this.context = context;
        this.bankInfoEntity=bankInfoEntity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.lml_exchange_success_dialog, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 720 px wide screen yields 576.0, which becomes 576 px.
        double width = context.getResources().getDisplayMetrics().widthPixels * 0.8;
        lp.width = (int) width;    // 宽度
        dialogWindow.setAttributes(lp);
        btOk = (Button) view.findViewById(R.id.bt_ok);
        rlBank = (RelativeLayout) view.findViewById(R.id.rl_bank);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        tvBankForm = (TextView) view.findViewById(R.id.tv_bank_form);
        tvMoneyTime = (TextView) view.findViewById(R.id.tv_money_time);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        tvIdCard = (TextView) view.findViewById(R.id.tv_id_card);
        tvBankPhone = (TextView) view.findViewById(R.id.tv_bank_phone);
        tvTradeNumber = (TextView) view.findViewById(R.id.tv_trade_number);
        tvAdvisoryTelephone = (TextView) view.findViewById(R.id.tv_advisory_telephone);
        // Listeners are attached before the data check, so both buttons work even without an
        // entity.
        btOk.setOnClickListener(this);
        tvAdvisoryTelephone.setOnClickListener(this);
        if (bankInfoEntity != null) {
            tvName.setText(bankInfoEntity.getName());
            String bankCar=bankInfoEntity.getBankCard();
            // The spaced form is only for display here.
            String bankCarStr = StringUtils.addSpaceStr(bankCar);
            tvNumber.setText(bankCarStr);
            // An empty bank name or the literal text "null" hides the bank row instead of showing
            // a blank or "null" label.
            if (!TextUtils.isEmpty(bankInfoEntity.getBankName())
                    && !"null".equals(bankInfoEntity.getBankName())) {
                rlBank.setVisibility(View.VISIBLE);
                tvBankForm.setText(bankInfoEntity.getBankName());
            }else{
                rlBank.setVisibility(View.GONE);
            }
            // The creation time is shown exactly as the entity holds it, with no reformatting.
            tvMoneyTime.setText(bankInfoEntity.getCreateTime());
            // The amount is concatenated as text with the currency suffix. For example, an amount
            // of 500 is shown as "500元".
            tvMoney.setText((bankInfoEntity.getAmount())+"元");
            tvIdCard.setText(bankInfoEntity.getIdCard());
            tvBankPhone.setText(bankInfoEntity.getMobile());
            // The transaction number is displayed as-is for the user to quote to support.
            tvTradeNumber.setText(bankInfoEntity.getTransNo());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_ok:
                dismiss();
               break;
            // The same service number as in the other exchange dialogs, read from
            // pay_service_tell.
            case R.id.tv_advisory_telephone:
            //客服电话
            SystemUtils.phoneNumber(context,context.getString(R.string.pay_service_tell));
            break;
        }

    }
}
