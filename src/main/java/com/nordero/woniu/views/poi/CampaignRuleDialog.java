/*
 * Shows a campaign-rules dialog whose content is inflated and wired in the constructor rather than
 * in onCreate, with the window widened to 90% of the screen width. The close icon only dismisses
 * the dialog, while the call row dismisses it and then passes the activity to
 * SystemUtils.phoneNumberAlert.
 */
package com.nordero.woniu.views.poi;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.nordero.woniu.R;
import com.nordero.woniu.utils.SystemUtils;

public class CampaignRuleDialog extends Dialog {

    /**
     * Kept as a FragmentActivity rather than a plain Context because the call row passes it to
     * SystemUtils.phoneNumberAlert.
     */
    private FragmentActivity context;
    private ImageView ivCancle;
    private LinearLayout llCallPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public CampaignRuleDialog(FragmentActivity context) {
        super(context, R.style.SignDialogStyle);
        this.context = context;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_campaign_rule, null);
        setContentView(view);

        // The width is written to the window attributes after setContentView. For example, a
        // display 1080 pixels wide gives lp.width = (int)(1080 * 0.9) = 972 pixels. The height is
        // left as the attributes already hold it.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        //获取屏幕宽度
        DisplayMetrics defaultDisplay = context.getResources().getDisplayMetrics();
        int width = defaultDisplay.widthPixels;
        lp.width = (int) (width * 0.9);
        window.setAttributes(lp);

        ivCancle = (ImageView) findViewById(R.id.iv_campaign_rule_cancle);
        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        llCallPhone = (LinearLayout) findViewById(R.id.ll_campaign_rule_callphome);
        llCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling phoneNumberAlert, so this dialog is already closed when
                // that call runs.
                dismiss();
                SystemUtils.phoneNumberAlert(context);
            }
        });
    }
}
