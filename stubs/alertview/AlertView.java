// Stand-in for the AlertView library: an alert or bottom action sheet with a title, a message and buttons.
package alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.views.alertview.OnDismissListener;

/**
 * A tap on a button reports its position (cancel -1, destructive then others from 0) and closes the
 * dialog; the dismiss listener hears every close.
 */
public class AlertView {
    public enum Style { Alert, ActionSheet }

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout box;
    private final LinearLayout header;
    private final OnAlertItemClickListener listener;
    private TextView cancelButton;
    private OnDismissListener onDismissListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnAlertItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        // In this stub the alert is a plain Dialog. The AlertView library instead adds its own
        // view to the activity's decor view, with animations.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        box = column();
        box.setBackgroundColor(Color.WHITE);
        header = column();
        box.addView(header);
        if (!TextUtils.isEmpty(title)) header.addView(text(title, 18, Color.BLACK));
        if (!TextUtils.isEmpty(msg)) header.addView(text(msg, 15, Color.DKGRAY));
        int count = (cancel == null ? 0 : 1) + (destructive == null ? 0 : destructive.length)
                + (others == null ? 0 : others.length);
        LinearLayout buttons = column();
        if (style == Style.Alert && count <= 2) buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (cancel != null && style == Style.Alert) cancelButton = button(buttons, cancel, -1, Color.GRAY);
        int position = 0;
        if (destructive != null) for (String s : destructive) button(buttons, s, position++, Color.RED);
        if (others != null) for (String s : others) button(buttons, s, position++, Color.rgb(0, 122, 255));
        if (cancel != null && style == Style.ActionSheet) cancelButton = button(buttons, cancel, -1, Color.GRAY);
        box.addView(buttons);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (style == Style.ActionSheet) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            box.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
        }
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) onDismissListener.onDismiss(this);
        });
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private TextView text(CharSequence s, int sp, int color) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private TextView button(LinearLayout parent, String label, int position, int color) {
        TextView b = text(label, 17, color);
        b.setOnClickListener(v -> {
            if (listener != null) listener.onAlertItemClick(this, position);
            dismiss();
        });
        parent.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** Puts a view under the title and message. */
    public void addExtView(View view) {
        addExtView(view, true);
    }

    /** showHeader false hides the title and message, leaving the view and the buttons. */
    public void addExtView(View view, boolean showHeader) {
        header.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        box.addView(view, 1);
    }

    public void setCancleBtnColor(int color) {
        if (cancelButton != null) cancelButton.setTextColor(color);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public AlertView show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
