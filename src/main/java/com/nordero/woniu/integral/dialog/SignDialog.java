/*
 * Dialog that shows one of two scores. newInstance stores today's score and a back score in the
 * arguments. setUp shows the back score with the regression label when it is non-zero, otherwise
 * today's score, both through the score string resource. The close icon dismisses the dialog.
 */
package com.nordero.woniu.integral.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseDialog;

public class SignDialog extends BaseDialog {

    private ImageView close;

    private static final String TAG = SignDialog.class.getSimpleName();

    private static final String SCORE = "score";
    private static final String BACK_SCORE = "backScore";
    private static final String SEVEN_DAY = "SevenDay";
    private TextView tv_integral;
    private TextView tv_regression;

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_sign_view;
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
    }

    /**
     * Both scores go into the arguments so that they survive fragment recreation and are read back
     * in setUp.
     */
    public static SignDialog newInstance(int todayScore, int backScore) {
        Bundle args = new Bundle();

        args.putInt(SCORE, todayScore);
        args.putInt(BACK_SCORE, backScore);

        SignDialog fragment = new SignDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setUp(View view, Bundle savedInstanceState) {

        close = (ImageView) view.findViewById(R.id.close);
        tv_regression = (TextView) view.findViewById(R.id.tv_regression);
        // Hidden by default; the branch below decides the label's visibility for each dialog.
        tv_regression.setVisibility(View.GONE);

        tv_integral = (TextView) view.findViewById(R.id.tv_integral);

        Bundle arguments = getArguments();

        int todayScore = arguments.getInt(SCORE);

        int backScore = arguments.getInt(BACK_SCORE);

        boolean sevenDay = arguments.getBoolean(SEVEN_DAY);

        String integral;
        // Any non-zero back score, negative included, takes priority. For example, todayScore 5
        // with backScore 10 shows 10 with the label, while backScore 0 shows 5 without it.
        if (backScore != 0) {
            tv_regression.setVisibility(View.VISIBLE);
            integral = getString(R.string.score, backScore);
        } else {
            tv_regression.setVisibility(View.GONE);
            integral = getString(R.string.score, todayScore);
        }

        tv_integral.setText(integral);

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
