/*
 * Puts a tappable grid of province abbreviations into a given layout and writes the chosen one
 * into a target TextView. Each showKeyboard call removes the grid added before, found by its tag,
 * and then adds a new one, so repeated calls never stack grids.
 */
package com.nordero.woniu.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.views.UnScrollGridView;

/**
 * 车牌省份简称键盘：在 keyboardLayout 里排出省份简称，点选后写入 textView
 */
public class ProvinceKeyboardUtil {

    /**
     * 31 entries shown in 8 columns make rows of 8, 8, 8 and 7; the click handler indexes this
     * same array, so order here is order on screen.
     */
    private static final String[] PROVINCES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵",
            "粤", "青", "藏", "川", "宁", "琼"};
    private static final String KEYS_TAG = "province_keys";

    private final Context context;
    private final TextView textView;
    private final LinearLayout keyboardLayout;

    public ProvinceKeyboardUtil(Activity activity, Context context, TextView textView, LinearLayout keyboardLayout) {
        this.context = context;
        this.textView = textView;
        this.keyboardLayout = keyboardLayout;
    }

    public void showKeyboard() {
        // The tag lets a later call find this method's earlier grid without keeping a field for
        // it.
        View old = keyboardLayout.findViewWithTag(KEYS_TAG);
        if (old != null) keyboardLayout.removeView(old);
        UnScrollGridView grid = new UnScrollGridView(context);
        grid.setTag(KEYS_TAG);
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, PROVINCES));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The TextView's text is replaced, not appended, so it holds one abbreviation at a
                // time.
                textView.setText(PROVINCES[position]);
            }
        });
        keyboardLayout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
