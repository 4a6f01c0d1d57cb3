/*
 * Dialog whose width is a fraction of the screen width, set up through the nested fluent builder.
 * Callers chain setContext, setLayout and setWidth, then call build(), which constructs the dialog
 * and shows it at once. The builder stays in a field and is read again in onCreate, so all three
 * values must be set before build().
 */
package com.nordero.woniu.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nordero.woniu.R;

/**
 * 自己写的dialog，长度是传入的百分比 （与screenWidth 做乘积）
 *
 */

public class MyBaseDialog extends Dialog {

    private BaseDialogBuilder builder;

    public MyBaseDialog(BaseDialogBuilder builder) {
        super(builder.getContext(), R.style.SignDialogStyle);
        this.builder = builder;
        // Showing here makes Dialog run onCreate, so build() returns a dialog that is already
        // visible.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**设置对话框内容*/
        setContentView(builder.getLayout());
        /**设置window属性*/
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: widthPixels 1080 and width 0.8f give 864 pixels; the cast truncates, and the
        // height keeps whatever the window already had.
        lp.width = (int) (builder.getContext().getResources().getDisplayMetrics().widthPixels * builder.getWidth()); // 宽度
        dialogWindow.setAttributes(lp);
    }

    public static class BaseDialogBuilder {

        private View layout;
        private float width;
        private Context context;

        public View getLayout() {
            return layout;
        }

        public BaseDialogBuilder setLayout(View layout) {
            this.layout = layout;
            return this;
        }

        public float getWidth() {
            return width;
        }

        public BaseDialogBuilder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public BaseDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public MyBaseDialog build() {
            return new MyBaseDialog(this);
        }
    }
}
