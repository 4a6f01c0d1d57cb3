/*
 * Shows a voucher reward dialog with a count, a price and an HTML description taken from an
 * optional VoucherEntity. init runs from onCreate, where it inflates the layout, sets the width
 * and fills in the text, so the voucher has to be passed through the constructor before the dialog
 * is first shown. With the one-argument constructor the text views keep whatever their layout
 * sets. The look-reward button and the close icon both dismiss the dialog.
 */
package com.nordero.woniu.mainmy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.entity.VoucherEntity;
import com.nordero.woniu.utils.LogUtil;

public class RewardDialog extends Dialog  implements View.OnClickListener {
    /**
     * Kept for inflating the layout and reading display metrics in init.
     */
    private Context context;
    private Button btLookReward;
    private Button btDetails;
    private ImageView ivDialogClose;
    private TextView tvNumber,tvDet,tvPrice;
    VoucherEntity voucherEntity;
    public RewardDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public RewardDialog(Context context, VoucherEntity voucherEntity) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.voucherEntity = voucherEntity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         init();
    }

    private void init() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.lml_dialog_reward, null);
        setContentView(dialogView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the screen width in pixels, truncated to an int: on a
        // 1080-pixel-wide screen the dialog is 864 pixels wide. The other window attributes are
        // written back unchanged.
        double wt = context.getResources().getDisplayMetrics().widthPixels * 0.8;
        lp.width = (int) wt;
        dialogWindow.setAttributes(lp);
        btDetails = (Button) findViewById(R.id.bt_details);
        btLookReward = (Button) findViewById(R.id.bt_look_reward);
        ivDialogClose = (ImageView) findViewById(R.id.iv_dialog_close);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvDet = (TextView) findViewById(R.id.tv_det);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btLookReward.setOnClickListener(this);
        btDetails.setOnClickListener(this);
        ivDialogClose.setOnClickListener(this);
        if(voucherEntity!=null){
            // The count is prefixed with x, so a count of 3 shows as x3.
            tvNumber.setText("x" + String.valueOf(voucherEntity.getCount()));
            tvPrice.setText(String.valueOf(voucherEntity.getPrice()));
            LogUtil.d("voucherEntity.getDesc()  =   "+voucherEntity.getDesc());
            // Each two-character backslash-n sequence in the description becomes a real newline
            // before the text is parsed as HTML; a null description would throw here.
            tvDet.setText(Html.fromHtml(voucherEntity.getDesc().replace("\\n","\n")));
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_details:

                break;
            case R.id.bt_look_reward:
                this.dismiss();
                break;
            case R.id.iv_dialog_close:
                this.dismiss();
                break;

        }

    }
}
