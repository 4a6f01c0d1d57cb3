/*
 * Shows a centered, dialog-style fragment that asks the user to accept the user service agreement
 * and the privacy policy. onCreateDialog builds a titleless Dialog with a transparent background
 * and an animation style. onCreateView inflates dialog_login_agreen and fills its text, and
 * onStart then widens the window to 95% of the screen. The two bracketed titles in the text open
 * the agreement and policy screens, and the cancel view dismisses the fragment.
 */
package com.nordero.woniu.views;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SpanUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.PrivacyPolicyActivity;
import com.nordero.woniu.activity.UserTreatyActivity;
import com.nordero.woniu.activity.WebViewActivity;

/**
 * 登录协议
 */

public class LoginAgreeDialog extends DialogFragment {

    private TextView album;
    private TextView cancel;

    /**
     * Attaches an empty arguments bundle; the fragment takes no parameters and is created through
     * this factory.
     */
    public static LoginAgreeDialog newInstance() {
        Bundle args = new Bundle();
        LoginAgreeDialog fragment = new LoginAgreeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty RelativeLayout is only placeholder content; when the fragment shows as a
        // dialog, DialogFragment replaces it with the view returned by onCreateView.
        RelativeLayout v = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        final Dialog dialog = new Dialog(getContext(), R.style.customDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogAnimation); //添加动画
            //去背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dlg = getDialog();
        if (dlg != null) {
            int width;
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕宽高
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sizing happens here because the dialog window exists only after onCreateDialog. For
            // example, a 1080-pixel-wide screen gives a 1026-pixel dialog, with the height
            // following its content.
            width = (int) (dm.widthPixels * 0.95);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Window window = dlg.getWindow();
            window.setLayout(width, height);
        }
    }

    /**
     * Opens WebViewActivity with the extras "title" and "Url"; these key spellings must match what
     * that activity reads.
     */
    protected void startWebViewActivity(String title, String Url) {
        Intent i = new Intent(getContext(), WebViewActivity.class);
        i.putExtra("title", title);
        i.putExtra("Url", Url);
        startActivity(i);
    }

    protected void setUp(View view) {
        album = view.findViewById(R.id.album);
        cancel = view.findViewById(R.id.cancel);
        // Each setForegroundColor and setClickSpan applies to the segment appended just before it,
        // so only the two bracketed titles are blue and clickable; create() writes the result into
        // album.
        SpanUtils.with(album).append("请同意并勾选我已阅读并同意" ).append("《蜗牛二手货车用户服务协议》").setForegroundColor(Color.parseColor("#048DFF"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Intent i = new Intent(getContext(), UserTreatyActivity.class);
                        startActivity(i);
                    }
                })
                .append("和").append("《隐私政策》").setForegroundColor(Color.parseColor("#048DFF")).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent i = new Intent(getContext(), PrivacyPolicyActivity.class);
                startActivity(i);
            }
        }).create();
        // Listeners are attached only after the views above are looked up, since initListener uses
        // cancel.
        initListener();
    }

    private void initListener() {
        cancel.setOnClickListener((v) -> dismiss());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching to container, and setUp fills it before
        // DialogFragment shows it.
        View view = inflater.inflate(R.layout.dialog_login_agreen, container, false);
        setUp(view);
        return view;
    }
}
