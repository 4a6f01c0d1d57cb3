/*
 * Shows three price bands side by side. newInstance packs the three strings into the fragment
 * arguments, and onCreateView builds a horizontal row of equal-width, centred labels. Each label
 * pairs a fixed condition level with its price.
 */
package com.nordero.woniu.mainhome.mainevaluation;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * 估价结果的一组价格：车况优秀、良好、一般三档，每档为服务端给出的区间（如 "24.05万--25.05万"）
 */
public class ResultPriceFragment extends Fragment {

    /**
     * The order matches the fine, mid and bad arguments, and prices[i] is read by the same index,
     * so both arrays must keep the same length of three.
     */
    private static final String[] LEVELS = {"车况优秀", "车况良好", "车况一般"};

    public static ResultPriceFragment newInstance(String fine, String mid, String bad) {
        Bundle args = new Bundle();
        args.putStringArray("prices", new String[]{fine, mid, bad});
        ResultPriceFragment fragment = new ResultPriceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] prices = getArguments().getStringArray("prices");
        LinearLayout layout = new LinearLayout(getContext());
        for (int i = 0; i < LEVELS.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(LEVELS[i] + "\n" + prices[i]);
            // A width of 0 with weight 1 splits the row into equal thirds; LinearLayout is
            // horizontal by default.
            layout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return layout;
    }
}
