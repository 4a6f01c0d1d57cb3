/*
 * Asks the callback for each position's label and treats a position as a group's first when its
 * label differs from the one before it. getItemOffsets leaves a gap of mHeight above each such
 * row. onDrawOver paints a title bar into that gap, plus one for the topmost visible row that
 * stays at the top until the next group's first row meets it. Because bars are drawn over the
 * rows, the pinned bar covers whatever scrolls beneath it.
 */
package sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Group titles for a vertical list: a title bar above the first row of each group, and the
 * current group's title pinned at the top, pushed up by the next group's title.
 */
public class FloatingDecoration extends RecyclerView.ItemDecoration {
    private final DecorationCallback mCallback;
    private final int mHeight = SizeUtils.dp2px(32);
    private final Paint mBackground = new Paint();
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface DecorationCallback {
        String getGroupLabel(int position);
    }

    public FloatingDecoration(Context context, DecorationCallback callback) {
        mCallback = callback;
        mBackground.setColor(Color.parseColor("#F2F2F2"));
        mText.setColor(Color.DKGRAY);
        mText.setTextSize(SizeUtils.sp2px(14));
    }

    /**
     * Labels are compared with equals, so getGroupLabel must give a non-null label for every
     * position it is asked about.
     */
    private boolean isGroupFirst(int position) {
        return position == 0 || !mCallback.getGroupLabel(position).equals(mCallback.getGroupLabel(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isGroupFirst(position)) {
            outRect.top = mHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // A bar normally ends at the row's top, which is where its reserved gap ends.
            int bottom = child.getTop();
            if (i == 0) {
                // The pinned title; the next group's first row pushes it up.
                bottom = Math.max(mHeight, bottom);
                int next = position + 1;
                // Example with mHeight of 96 px: a top row scrolled to top -40 still gets a bar
                // ending at 96. If that row's bottom is at 60 and the next row starts a group, the
                // bar ends at 60 and is drawn from -36, so it slides off as the row leaves.
                if (next < state.getItemCount() && isGroupFirst(next) && child.getBottom() < mHeight) {
                    bottom = child.getBottom();
                }
            } else if (!isGroupFirst(position)) {
                continue;
            }
            c.drawRect(parent.getPaddingLeft(), bottom - mHeight, parent.getWidth() - parent.getPaddingRight(), bottom, mBackground);
            // The baseline sits half of mHeight plus ascent plus descent above the bar's bottom.
            // Since ascent is negative, this centres the text. The label is inset from the left
            // padding by half the bar height.
            c.drawText(mCallback.getGroupLabel(position), parent.getPaddingLeft() + mHeight / 2f,
                    bottom - (mHeight + mText.ascent() + mText.descent()) / 2, mText);
        }
    }
}
