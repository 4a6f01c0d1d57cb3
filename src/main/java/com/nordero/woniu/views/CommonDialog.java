/*
 * Wraps an AlertDialog with one shared layout and shows exactly one of three content sections,
 * chosen by the type passed to the constructor: message, edit field or delete summary. The
 * constructor already shows the dialog, then looks up the views. Only the chosen section's views
 * are looked up; the others stay null, and most setters check for that and do nothing. Callers
 * fill in title, content and buttons after construction, and read getEditText only once the user
 * has typed.
 */
package com.nordero.woniu.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.method.KeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;

/**
 * 对话框，包含三种类型 1--提示消息对话框 2--输入对话框 3--删除消息对话框（仅有左侧按钮）
 */
public class CommonDialog {
    private Context context;
    private AlertDialog alertDialog;
    private Window window;
    private TextView titleView;
    private TextView messageView;

    private EditText mEdText;
    private LinearLayout mLayoutMessagewithIcon;
    private LinearLayout mLayoutEdit;
    private LinearLayout mLayoutMessageDel;

    private Button mRightBtn;
    private Button mLeftBtn;

    /**
     * 对话框布局分类标识
     * 消息和标题的dialog
     */
    public static final int SHOW_TYPE_MESSAGEWITHICON = 1;

    /**
     * 可编辑的dialog
     */
    public static final int SHOW_TYPE_EDIT = 2;

    public static final int SHOW_TYPE_DEL_MESSAGE = 3;

    private TextView mTvDelContent;

    private TextView mTvDelCount;

    private TextView mTvDelRemark;

    private View mViewBtnLine;

    /**
     * Any showType other than 2 or 3 falls through to the plain message layout.
     */
    public CommonDialog(Context context, int showType) {
        this.context = context;
        alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown here, before its window's content is replaced, so no separate show
        // call is needed after construction.
        alertDialog.show();
        window = alertDialog.getWindow();
        // 加载布局文件到dialog界面
        window.setContentView(R.layout.gao_nocar_bynum_dialog);
        titleView = (TextView) window.findViewById(R.id.dialog_title);
        mLayoutMessagewithIcon = (LinearLayout) window.findViewById(R.id.layout_message_with_icon);
        mLayoutEdit = (LinearLayout) window.findViewById(R.id.layout_edit);
        mLayoutMessageDel = (LinearLayout) window.findViewById(R.id.layout_message_with_msgdel);
        mLeftBtn = (Button) window.findViewById(R.id.dialog_leftbtn);
        mRightBtn = (Button) window.findViewById(R.id.dialog_rightbtn);
        mViewBtnLine = window.findViewById(R.id.view_btnline);


        if (showType == SHOW_TYPE_EDIT) {
            // 设置键盘
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            mLayoutMessagewithIcon.setVisibility(View.GONE);
            mLayoutMessageDel.setVisibility(View.GONE);
            mLayoutEdit.setVisibility(View.VISIBLE);
            initEditView();
        } else if (showType == SHOW_TYPE_DEL_MESSAGE) {
            mLayoutEdit.setVisibility(View.GONE);
            mLayoutMessagewithIcon.setVisibility(View.GONE);
            mLayoutMessageDel.setVisibility(View.VISIBLE);
            // The delete type hides the right button and its divider, leaving only the left
            // button.
            mRightBtn.setVisibility(View.GONE);
            mViewBtnLine.setVisibility(View.GONE);
            initDelMessageView();
        } else {
            mLayoutEdit.setVisibility(View.GONE);
            mLayoutMessageDel.setVisibility(View.GONE);
            mLayoutMessagewithIcon.setVisibility(View.VISIBLE);
            initMessageView();
        }
    }


    private void initDelMessageView() {
        mTvDelContent = (TextView) window.findViewById(R.id.tv_dialog_msg_content);
        mTvDelCount = (TextView) window.findViewById(R.id.tv_dialog_msg_count);
        // mTvDelRemark is looked up but no setter in this class writes to it.
        mTvDelRemark = (TextView) window.findViewById(R.id.tv_dialog_msg_remark);

    }

    private void initMessageView() {
        messageView = (TextView) window.findViewById(R.id.dialog_message);
    }

    private void initEditView() {
        mEdText = (EditText) window.findViewById(R.id.ed_dialog);
    }

    /**
     * title
     */
    public void setTitle(int strRes, int gravity) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setGravity(gravity);
        titleView.setText(strRes);
    }

    public void setTitle(String strRes, int gravity) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setGravity(gravity);
        titleView.setText(strRes);
    }

    /**
     * content
     */
    public void setMessage(int strRes) {
        // messageView is null unless the message type was chosen, so this call is then ignored.
        if (messageView != null)
            messageView.setText(strRes);
    }

    public void setMessage(String strRes) {
        if (messageView != null)
            messageView.setText(strRes);
    }

    public void setDelMessage(String delContent, String delCount) {
        if (mTvDelContent != null) {
            mTvDelContent.setText(delContent);
        }
        if (mTvDelCount != null) {
            mTvDelCount.setText(delCount);
        }
    }

    /**
     * 为EditText设置键盘监听
     */
    public void setEditKeyListener(KeyListener keylistener) {
        // Unlike the other edit setters this has no null check, so it must only be called on an
        // edit-type dialog.
        mEdText.setKeyListener(keylistener);
    }

    public void setEditHint(String hint) {
        if (mEdText == null)
            return;
        mEdText.setHint(hint);
    }

    public void setEditMaxLength(int count) {
        if (mEdText == null)
            return;
        // Replaces any filters already on the field with this single length limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(count)};
        mEdText.setFilters(filters);
    }

    /**
     * 请在完成对话框组件设置后调用
     */
    public String getEditText() {
        // Returns an empty string for non-edit dialogs, where mEdText was never looked up.
        if (mEdText == null)
            return "";
        return mEdText.getText().toString();
    }


    public void setLeftButton(String text, View.OnClickListener listener) {
        mLeftBtn.setText(text);
        // Both buttons always get the red color resource, whatever color the layout gives them.
        mLeftBtn.setTextColor(context.getResources().getColor(R.color.red));
        mLeftBtn.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        mRightBtn.setText(text);
        mRightBtn.setTextColor(context.getResources().getColor(R.color.red));
        mRightBtn.setOnClickListener(listener);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public void show() {
        // The constructor has already shown the dialog, so this only has an effect after a
        // dismiss.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
