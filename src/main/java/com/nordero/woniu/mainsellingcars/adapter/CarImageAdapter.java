/*
 * Binds CarImage slots to grid cells and makes each cell a drop target. getView shows the chosen
 * image or the slot's default drawable, marks required slots with an asterisk and highlights the
 * selected slot. While a drag moves over a cell, it reports the cell and point to DragStatus. On a
 * drop it passes the cell's current image, the dragged text and the position, and the listener
 * makes all data changes.
 */
package com.nordero.woniu.mainsellingcars.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.mainsellingcars.entity.CarImage;
import com.nordero.woniu.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖车照片格子（必填/非必填）：显示已选照片或占位图，选中格高亮；
 * 拖放到格子上时把该格原图片地址、拖来的图片地址和格子位置交给 DragStatus
 */
public class CarImageAdapter extends BaseAdapter {

    private final Context mContext;
    private final boolean mMust;
    /**
     * Never null, because setNewData replaces null with an empty list.
     */
    private List<CarImage> mDatas = new ArrayList<>();
    private DragStatus mDragStatus;

    public interface DragStatus {
        /**
         * cropPath is the slot's previous image and may be empty; path is the dragged item's text.
         */
        void complete(String cropPath, String path, int position);

        /**
         * point holds the x and y of the drag relative to the cell view.
         */
        void onPoint(View view, int[] point);
    }

    public CarImageAdapter(Context context, boolean must) {
        mContext = context;
        mMust = must;
    }

    public void setNewData(List<CarImage> datas) {
        // The list is kept by reference, so later changes to it show after the next
        // notifyDataSetChanged.
        mDatas = datas == null ? new ArrayList<CarImage>() : datas;
        notifyDataSetChanged();
    }

    public void setDragStatus(DragStatus dragStatus) {
        mDragStatus = dragStatus;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CarImage getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_image, null);
        }
        final CarImage carImage = mDatas.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.car_image);
        // A null or empty URL shows the default drawable directly instead of going through the
        // image loader.
        if (TextUtils.isEmpty(carImage.getImageUrl())) {
            imageView.setImageResource(carImage.getDefaultBitmap());
        } else {
            ImageLoaderUtils.showListImage(carImage.getImageUrl(), imageView, carImage.getDefaultBitmap());
        }
        ((TextView) convertView.findViewById(R.id.car_image_name)).setText(mMust ? "*" + carImage.getImageName() : carImage.getImageName());
        convertView.setBackgroundResource(carImage.isDoSelect() ? R.color.main_yellow : android.R.color.transparent);
        // A new listener on each bind captures this row's position and CarImage, so a recycled
        // view never acts for an earlier row.
        convertView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Returning false with no listener makes the cell decline the drag, so it gets no
                // further events for that drag.
                if (mDragStatus == null) {
                    return false;
                }
                if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
                    mDragStatus.onPoint(v, new int[]{(int) event.getX(), (int) event.getY()});
                } else if (event.getAction() == DragEvent.ACTION_DROP) {
                    // Only the first clip item is read; the drag source must put the image path
                    // there as text.
                    mDragStatus.complete(carImage.getImageUrl(), event.getClipData().getItemAt(0).getText().toString(), position);
                }
                return true;
            }
        });
        return convertView;
    }
}
