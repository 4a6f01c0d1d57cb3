/*
 * Builds the album panel's view in code: a close label above a four-column grid of device images.
 * The grid's rows come from mItems, which onResume clears and refills on every resume before
 * telling the adapter to redraw. A tap passes the position to the adapter and opens the crop
 * screen for that image's path. A long press starts a system drag that carries the path as plain
 * text, so a drop target elsewhere on the page can receive it. Closing is handed to an optional
 * listener that the host sets.
 */
package com.nordero.woniu.mainsellingcars.view;

import android.content.ClipData;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordero.woniu.adapter.AImageGridAdapter;
import com.nordero.woniu.entity.ImageItem;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.nordero.woniu.views.clipPhoto.PhotoClipActivity;

import java.util.ArrayList;

/**
 * 卖车照片页底部的相册面板：点一张图裁剪后填入选中的格子，长按可拖到任一格子
 */
public class AlbumFragmnet extends Fragment {

    public static final String TAG = "AlbumFragmnet";
    private OnFragmentCloseListener mCloseListener;
    private final ArrayList<ImageItem> mItems = new ArrayList<>();
    private AImageGridAdapter mAdapter;

    public interface OnFragmentCloseListener {
        void onClose();
    }

    public static AlbumFragmnet newInstance() {
        return new AlbumFragmnet();
    }

    public void setOnFragmentCloseListener(OnFragmentCloseListener listener) {
        mCloseListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is sized for a FrameLayout parent at two fifths of the screen height; for
        // example, a screen 1920 px tall gives 1920 * 2 / 5 = 768 px.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().heightPixels * 2 / 5));

        TextView close = new TextView(getContext());
        close.setText("收起相册");
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, 24, 0, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; if none is set, tapping the label does nothing.
                if (mCloseListener != null) {
                    mCloseListener.onClose();
                }
            }
        });
        root.addView(close);

        mAdapter = new AImageGridAdapter(getActivity(), mItems);
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(4);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is handed to the adapter before the crop screen is launched for the
                // tapped image's path.
                mAdapter.setPosition(position);
                PhotoClipActivity.newStartActvity(getActivity(), mItems.get(position).imagePath, -1, false);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The drag's ClipData is labelled "url" and holds the image path. The value
                // startDrag returns tells the grid whether the long press was consumed.
                return view.startDrag(ClipData.newPlainText("url", mItems.get(position).imagePath),
                        new View.DragShadowBuilder(view), null, 0);
            }
        });
        // A height of 0 with weight 1 lets the grid take whatever height is left below the close
        // label.
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * 每次回到页面都重读相册（授予存储权限后才有图片）
     */
    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is always set here, because onCreateView runs before onResume. The list is
        // cleared first so that repeated resumes do not add the same images twice.
        mItems.clear();
        for (String path : MultiImageSelectorActivity.queryImages(getContext())) {
            ImageItem item = new ImageItem();
            item.imagePath = path;
            mItems.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }
}
