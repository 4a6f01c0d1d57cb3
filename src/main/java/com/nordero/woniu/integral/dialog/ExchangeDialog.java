/*
 * Confirmation dialog that shows a message and a confirm button whose label and result depend on a
 * type string. newInstance packs the message and the type into the fragment arguments. setUp reads
 * them in initView, picks the button text and then wires the buttons in setListener. Cancel only
 * dismisses the dialog, while confirm dismisses it and passes the chosen type to
 * OnDetermineButtonListener.
 */
package com.nordero.woniu.integral.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringDef;
import androidx.fragment.app.FragmentManager;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ExchangeDialog extends BaseDialog {

    private TextView content;
    private TextView cancel;
    private TextView determine;

    /**
     * 标签
     */
    private static final String TIPS = "tips";

    /**
     * 类型
     */
    private static final String TYPE = "type";

    private static final String TAG = ExchangeDialog.class.getSimpleName();

    /**
     * Holds the value handed to the confirm listener and is set in initView. Because it is static,
     * one value is shared by every instance.
     */
    private static String CONTENT = "EXCHANGE";

    private OnDetermineButtonListener onDetermineButtonListener;

    public void setOnDetermineButtonListener(OnDetermineButtonListener onDetermineButtonListener) {
        this.onDetermineButtonListener = onDetermineButtonListener;
    }

    /**
     * The type should be one of EXCHANGE, POINTS or ADDRESS. A null or empty type falls back to
     * POINTS in initView.
     */
    public static ExchangeDialog newInstance(String msg, String type) {

        Bundle args = new Bundle();

        args.putString(TYPE, type);
        args.putString(TIPS, msg);

        ExchangeDialog fragment = new ExchangeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_exchange;
    }

    @Override
    protected void setUp(View view, Bundle savedInstanceState) {

        //初始化View
        initView(view);

        //点击事件
        setListener();
    }

    private void setListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then reports CONTENT. With no listener set, the tap only
                // closes the dialog.
                dismissDialog();
                if (onDetermineButtonListener != null) {
                    onDetermineButtonListener.onDetermine(CONTENT);
                }
            }
        });
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        content = (TextView) view.findViewById(R.id.tv_content);
        cancel = (TextView) view.findViewById(R.id.cancel);
        determine = (TextView) view.findViewById(R.id.determine);

        // Arguments exist only when the dialog is built through newInstance; one created with the
        // bare constructor would fail here.
        Bundle arguments = getArguments();
        String type = arguments.getString(TYPE);
        String tips = arguments.getString(TIPS);

        content.setText(tips);

        if (TextUtils.isEmpty(type)) {
            type = POINTS;
            CONTENT = POINTS;
        }

        // A String switch compares with equals, so matching is case-sensitive: "points" would not
        // match POINTS. An unmatched type leaves the button text and CONTENT unchanged.
        switch (type) {
            case EXCHANGE:
                CONTENT = EXCHANGE;
                determine.setText("立即兑换");
                break;
            case POINTS:
                CONTENT = POINTS;
                determine.setText("赚取积分");
                break;
            case ADDRESS:
                CONTENT = ADDRESS;
                determine.setText("完善信息");
                break;
        }
    }

    public interface OnDetermineButtonListener {
        void onDetermine(@ExchangeDef String content);
    }

    public static final String EXCHANGE = "EXCHANGE";

    public static final String POINTS = "Points";

    public static final String ADDRESS = "address";


    /**
     * Lint-time check, kept only in source, that limits onDetermine's argument to the three
     * constants above.
     */
    @StringDef(value = {
            EXCHANGE, POINTS, ADDRESS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExchangeDef {
    }

}
