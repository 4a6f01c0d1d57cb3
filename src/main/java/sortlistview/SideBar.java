/*
 * Splits its height into equal cells, one per entry of mStrings, and draws each entry centred in
 * its cell, with the touched one in bold. Touch handling maps the finger's y to a cell and keeps
 * it in mChoose. It calls the listener and updates the TextView only when the cell changes, and
 * lifting or cancelling clears both.
 */
package sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Column of section letters beside an A–Z list. Touching or sliding over it reports the letter
 * under the finger and shows it large in the given TextView until the finger lifts.
 */
public class SideBar extends View {
    private String[] mStrings = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextView;
    /**
     * Index of the touched cell, or -1 while no finger is down.
     */
    private int mChoose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(SizeUtils.sp2px(12));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.DKGRAY);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setStrings(String[] strings) {
        mStrings = strings;
        invalidate();
    }

    /**
     * true draws the letters in the app's blue, false in dark grey.
     */
    public void setColor(boolean colored) {
        mPaint.setColor(colored ? Color.parseColor("#048DFF") : Color.DKGRAY);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrings.length == 0) {
            return;
        }
        float cell = (float) getHeight() / mStrings.length;
        for (int i = 0; i < mStrings.length; i++) {
            mPaint.setFakeBoldText(i == mChoose);
            // The baseline of cell i is its top plus half of what remains after the text height
            // (ascent is negative), which centres the text in the cell.
            canvas.drawText(mStrings[i], getWidth() / 2f, cell * i + (cell - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: height 540 with 27 entries and y of 100 gives 100 / 540 * 27 = 5, so "F".
        // Casting truncates toward zero, so a finger slightly above the top still maps to 0.
        // Indices out of range are ignored below.
        int index = (int) (event.getY() / getHeight() * mStrings.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextView != null) {
                mTextView.setVisibility(INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < mStrings.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mStrings[index]);
            }
            if (mTextView != null) {
                mTextView.setText(mStrings[index]);
                mTextView.setVisibility(VISIBLE);
            }
        }
        invalidate();
        // Claiming every event keeps the moves and the lift of a gesture coming to this view.
        return true;
    }
}
