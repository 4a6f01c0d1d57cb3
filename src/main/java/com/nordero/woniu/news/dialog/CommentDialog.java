/*
 * Bottom-sheet style dialog for typing and sending a news comment. setUp binds the input, the
 * counter label and the publish button, installs an emoji filter plus a 100-character length
 * filter, and attaches the listeners. The text watcher keeps the counter current, trims input
 * beyond MAX_LENGTH and enables publishing only while there is text. Tapping publish hands the
 * untrimmed text to OnSendCommentListener.onSend, and dismissal hides the keyboard and calls
 * onDismiss on the same listener. onCreateDialog supplies the window, which is transparent, full
 * width, anchored to the bottom and lightly dimmed.
 */
package com.nordero.woniu.news.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseDialog;
import com.nordero.woniu.utils.EmojiFilter;

public class CommentDialog extends BaseDialog {

    private static final String TAG = "CommentDialog";

    private EditText news_comment;
    private Button publish_comment;
    private OnSendCommentListener onSendCommentListener;
    private TextView comment_words;
    /**
     * The text watcher enforces this limit and shows it in the counter. The input filter set in
     * filterEmo allows up to 100 characters, so it is the watcher that holds the text at 50.
     */
    private static final int MAX_LENGTH = 50;

    /**
     * 设置点击事件监听
     */
    public void setOnSendCommentListener(OnSendCommentListener onSendCommentListener) {
        this.onSendCommentListener = onSendCommentListener;
    }


    /**
     * 清空上次输入内容
     */
    public void clearComment() {
        // news_comment is only assigned in setUp, so calling this before the dialog's view exists
        // throws NullPointerException.
        news_comment.setText("");
    }


    /**
     * 获取实例
     */
    public static CommentDialog newInstance() {
        // The arguments bundle is empty, so the instance carries no parameters.
        Bundle args = new Bundle();
        CommentDialog fragment = new CommentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden and the listener is told before super.onDismiss runs. The host
        // therefore gets onDismiss both when a touch outside cancels the dialog and when it is
        // dismissed in code.
        HideKeyboard(rootView);
        if (onSendCommentListener != null) {
            onSendCommentListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * 弹窗显示
     */
    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
    }

    @Override
    protected void setUp(View view, Bundle savedInstanceState) {
        news_comment = (EditText) view.findViewById(R.id.news_comment);
        comment_words = (TextView) view.findViewById(R.id.comment_words);
        publish_comment = (Button) view.findViewById(R.id.publish_comment);
        // The button starts disabled because the field begins empty. afterTextChanged turns it on
        // once any character is present.
        publish_comment.setEnabled(false);
        filterEmo(news_comment);//屏蔽表情输入
        setListener();
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        news_comment.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This shows the length before the edit. afterTextChanged then overwrites it with
                // the new length, so the label ends on the current count.
                comment_words.setText(s.length() + "/" + MAX_LENGTH + "字数");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                temp = s;
                comment_words.setText(s.length() + "/" + MAX_LENGTH + "字数");
                selectionStart = news_comment.getSelectionStart();
                selectionEnd = news_comment.getSelectionEnd();
                // Example: with 50 characters and the cursor at the end, typing one more gives
                // length 51 and selectionStart 51. delete(50, 51) removes the typed character, the
                // toast appears, and the cursor is put back at 50. The nested watcher calls caused
                // by the delete and by setText see 50 characters and skip this branch.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(mActivity, "只能输入" + MAX_LENGTH + "个字", Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    news_comment.setText(s);
                    news_comment.setSelection(tempSelection);
                }
                // Whitespace-only text still enables the button. The click handler rejects it
                // after trimming.
                if (temp.length() > 0) {
                    publish_comment.setEnabled(true);
                } else {
                    publish_comment.setEnabled(false);
                }
            }
        });

        publish_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //做评论回调
                HideKeyboard(rootView);
                // Only the emptiness check uses trimmed text; the comment passed to onSend keeps
                // its leading and trailing spaces. The dialog is not dismissed here, so closing it
                // after a send is left to the listener.
                if (TextUtils.isEmpty(news_comment.getText().toString().trim())) {
                    showMessage("评论不能为空");
                    return;
                }
                String comment = news_comment.getText().toString();
                if(onSendCommentListener != null) {
                    onSendCommentListener.onSend(comment);
                }
            }
        });
    }

    /**
     * 过滤表情
     */
    private void filterEmo(EditText mEtSearch) {
        // setFilters replaces any filters declared on the field in its layout. EmojiFilter comes
        // first in the array and LengthFilter second, and LengthFilter caps the field at 100
        // characters.
        InputFilter[] filters = new InputFilter[]{new EmojiFilter() {
            @Override
            public void showToast() {
                showMessage("不支持输入表情");
            }
        },new InputFilter.LengthFilter(100)};
        mEtSearch.setFilters(filters);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty wrap-content layout gives the dialog content before its window attributes are
        // adjusted.
        RelativeLayout layout = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        //设置成自定义的dialog
        final Dialog dialog = new Dialog(getContext(),R.style.customDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        //获取dialog属性
        final Window window = dialog.getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so the window draws no background of its own.
            window.setBackgroundDrawable(new ColorDrawable(0));  //背景设为透明
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity with MATCH_PARENT width makes the dialog span the screen width along
            // its bottom edge and enter with BottomDialogAnimation. dimAmount 0.2 darkens what
            // lies behind it only lightly.
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.BottomDialogAnimation;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.2f;//dialog背景变暗程度
            window.setAttributes(lp);
        }
        // Touching outside cancels the dialog, and the cancel still reaches onDismiss above.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_comment;
    }

    /**
     * The host implements this. onSend receives the raw text on each publish tap with non-blank
     * input, and onDismiss runs whenever the dialog closes.
     */
    public interface OnSendCommentListener{
        void onSend(String content);
        void onDismiss();
    }
}
