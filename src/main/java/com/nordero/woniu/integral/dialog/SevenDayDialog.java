/*
 * Dialog that reports a score. newInstance stores the score in the arguments, setUp writes it
 * through the score string resource, and the close icon dismisses the dialog.
 */
package com.nordero.woniu.integral.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseDialog;

public class SevenDayDialog extends BaseDialog {

    private ImageView close;

    private static final String SCORE = "score";

    private static final String TAG = SevenDayDialog.class.getSimpleName();


    @Override
    protected int setLayoutId() {
        return R.layout.dialog_seven_sign_view;
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
    }

    /**
     * Keeping the score in the arguments rather than in a field preserves it when the framework
     * recreates the fragment.
     */
    public static SevenDayDialog newInstance(int score) {

        Bundle args = new Bundle();

        args.putInt(SCORE, score);

        SevenDayDialog fragment = new SevenDayDialog();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setUp(View view, Bundle savedInstanceState) {
        close = (ImageView) view.findViewById(R.id.close);
        TextView tv_integral = (TextView) view.findViewById(R.id.tv_integral);
        Bundle arguments = getArguments();

        // getInt returns 0 when the key is absent, so a missing score shows as 0. The arguments
        // themselves exist only when the dialog is built through newInstance.
        int score = arguments.getInt(SCORE);

        tv_integral.setText(getString(R.string.score, score));

        setLinstener();

    }

    private void setLinstener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }
}
