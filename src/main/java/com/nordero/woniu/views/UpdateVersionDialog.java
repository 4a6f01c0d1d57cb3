/*
 * Shows a modal update prompt with a version label, a message, a close icon and an update button,
 * sized to 80% of the screen width. The constructor only stores its arguments. onCreate then
 * inflates and binds the views, fills in the text and close-icon visibility, and attaches click
 * handlers, in that order because the last two steps use the bound views. Both tap targets notify
 * the optional listener first and then dismiss the dialog.
 */
package com.nordero.woniu.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nordero.woniu.R;
import com.nordero.woniu.utils.SystemUtils;

public class UpdateVersionDialog extends Dialog{
    private Context context;
    private String updateMessage;
    private boolean isCancel;

    private ImageView im_close;
    private TextView tv_news_version;
    private TextView tv_update_message;
    private TextView btn_update;

    private OnUpdateClickListener onUpdateClickListener;

    private String newVersion;

    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
        this.onUpdateClickListener = onUpdateClickListener;
    }

    public interface OnUpdateClickListener{
        void onUpdate();
        void onClose();
    }


    /**
     * newVersion and updateMessage may be null or empty; initData substitutes a default for
     * either.
     */
    public UpdateVersionDialog(@NonNull Context context, String updateMessage, boolean isCancel, String newVersion) {
        super(context, R.style.SignDialogStyle);
        this.context            = context;
        this.updateMessage      = updateMessage;
        this.isCancel           = isCancel;
       this.newVersion         = newVersion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initData();
        setListener();
    }

    private void bindViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);

        im_close = view.findViewById(R.id.im_close);
        tv_news_version  = view.findViewById(R.id.tv_news_version);
        tv_update_message= view.findViewById(R.id.tv_update_message);
        btn_update = view.findViewById(R.id.btn_update);

        setContentView(view);
        // 调整dialog背景大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: on a 1080-pixel-wide display the dialog width becomes (int)(1080 × 0.80) = 864,
        // and the cast truncates any fraction.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.80); // 宽度
        dialogWindow.setAttributes(lp);
    }

    private void setListener() {
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses even when none is set.
                if (null != onUpdateClickListener)
                    onUpdateClickListener.onClose();
                dismiss();
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onUpdateClickListener)
                    onUpdateClickListener.onUpdate();
                dismiss();
            }
        });
    }


    private void initData() {
        // A null or empty version falls back to the app's own version name prefixed with V, e.g. a
        // name of 2.3.1 shows as V2.3.1.
        if (TextUtils.isEmpty(newVersion)){
            newVersion = "V" + SystemUtils.getVersionName();
        }
        if (TextUtils.isEmpty(updateMessage)){
            // A null or empty message is replaced by a built-in greeting announcing new features
            // and fixes.
            updateMessage = "亲爱的蜗牛小伙伴\n我们开发了一些新功能和修复了一些存在的问题\n赶快下载更新体验吧！";
        }

        tv_news_version.setText(newVersion);
        tv_update_message.setText(updateMessage);
        // When isCancel is true, the close icon is hidden and back-press and outside-tap
        // cancelling are turned off, so the update button is the only control left that dismisses
        // the dialog. Otherwise the close icon is shown and cancelability keeps the dialog
        // default.
        if (isCancel){
            im_close.setVisibility(View.GONE);
            setCancelable(false);
        }else {
            im_close.setVisibility(View.VISIBLE);
        }
    }
}
