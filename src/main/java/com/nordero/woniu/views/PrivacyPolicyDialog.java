/*
 * A dialog that can't be cancelled. It reuses the version-update layout with a new title, new
 * button text and a message holding two tappable links, each of which opens an activity. If a
 * listener is set, it hears which button was tapped, and the dialog dismisses itself after either
 * one.
 */
package com.nordero.woniu.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.PrivacyPolicyActivity;
import com.nordero.woniu.activity.UserTreatyActivity;

/**
 * First-run privacy-policy prompt, laid out like UpdateVersionDialog: agree gives onUpdate, the
 * close icon gives onClose, and the dialog dismisses itself after either one.
 */
public class PrivacyPolicyDialog extends Dialog {
    private OnUpdateClickListener onUpdateClickListener;

    public interface OnUpdateClickListener {
        void onUpdate();

        void onClose();
    }

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context, R.style.SignDialogStyle);
    }

    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
        this.onUpdateClickListener = onUpdateClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids used below belong to this layout, so the class needs it to keep tv_news_version,
        // btn_update, tv_update_message and im_close.
        setContentView(R.layout.dialog_version_update);
        // Back and outside taps do nothing, so the two buttons are the only way to close the
        // dialog.
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_news_version)).setText("隐私政策");
        ((TextView) findViewById(R.id.btn_update)).setText("同意");
        // In SpanUtils, each colour and click span applies to the text appended just before it.
        // Only the two bracketed titles are therefore blue and tappable. create() writes the
        // result into the message view.
        SpanUtils.with((TextView) findViewById(R.id.tv_update_message))
                .append("欢迎使用蜗牛二手货车！请您仔细阅读").append("《用户服务协议》")
                .setForegroundColor(Color.parseColor("#048DFF")).setClickSpan(link(UserTreatyActivity.class))
                .append("和").append("《隐私政策》")
                .setForegroundColor(Color.parseColor("#048DFF")).setClickSpan(link(PrivacyPolicyActivity.class))
                .append("，了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述内容。")
                .create();
        findViewById(R.id.im_close).setOnClickListener(v -> {
            if (onUpdateClickListener != null)
                onUpdateClickListener.onClose();
            dismiss();
        });
        findViewById(R.id.btn_update).setOnClickListener(v -> {
            if (onUpdateClickListener != null)
                onUpdateClickListener.onUpdate();
            dismiss();
        });
    }

    /**
     * Builds a click span that starts the given activity from the dialog's context. The dialog is
     * not dismissed.
     */
    private ClickableSpan link(Class<?> activity) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                getContext().startActivity(new Intent(getContext(), activity));
            }
        };
    }
}
