/*
 * Dialog that shows delivery text with close and copy actions. newInstance stores the text in the
 * arguments. setUp shows that text, or shows the unshipped_delivery message with the copy action
 * hidden when the text is null or empty. Tapping copy notifies CopyOddNumbersListener and then
 * dismisses the dialog.
 */
package com.nordero.woniu.integral.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseDialog;

public class ShopDeliveryStatusDialog extends BaseDialog {

    private TextView contentView;

    public void setCopyOddNumbersListener(CopyOddNumbersListener copyOddNumbersListener) {
        this.copyOddNumbersListener = copyOddNumbersListener;
    }

    private CopyOddNumbersListener copyOddNumbersListener;

    private TextView tv_copy;
    private TextView tv_close;

    private static final String CONTENT = "content";

    private static final String TAG = ShopDeliveryStatusDialog.class.getSimpleName();

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_delivery_status;
    }

    public static ShopDeliveryStatusDialog newInstance(String content) {
        Bundle args = new Bundle();
        args.putString(CONTENT, content);
        ShopDeliveryStatusDialog fragment = new ShopDeliveryStatusDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
    }

    @Override
    protected void setUp(View view, Bundle savedInstanceState) {

        contentView = (TextView) view.findViewById(R.id.tv_content);
        tv_copy = (TextView) view.findViewById(R.id.tv_copy);
        tv_close = (TextView) view.findViewById(R.id.tv_close);

        String content = getArguments().getString(CONTENT);

        // TextUtils.isEmpty treats null and the empty string alike, so both cases show the
        // fallback message and offer nothing to copy.
        if (TextUtils.isEmpty(content)) {
            content = mActivity.getString(R.string.unshipped_delivery);
            tv_copy.setVisibility(View.GONE);
        } else {
            tv_copy.setVisibility(View.VISIBLE);
        }

        contentView.setText(content);

        setListener();

    }

    private void setListener() {

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });


        // The callback carries no text, so the listener must already hold whatever it copies. The
        // dialog dismisses whether or not a listener is set.
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (copyOddNumbersListener != null) {
                    copyOddNumbersListener.onCopyListener();
                }
                dismissDialog();
            }
        });

    }

    /**
     * Set the listener before copy is tapped; the click reads the field at tap time, so setting it
     * after the dialog is shown still works.
     */
    public interface CopyOddNumbersListener {
        void onCopyListener();
    }

}
