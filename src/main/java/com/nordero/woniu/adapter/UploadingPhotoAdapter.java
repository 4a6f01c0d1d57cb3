/*
 * Drives one of two photo grids. With mIsTop set, cells are labeled from topStrings; otherwise
 * they are labeled from strings. Each cell's image comes from the shared imagesTypeEntities list
 * through BitmapUtil.setImage. The cell count depends on mCarType and on the static
 * OwnSellCarSon.isOldHandCar. getCount also replaces the label arrays for some car types, so the
 * labels getView reads follow whichever getCount call ran last.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.clicklistener.ImageClickPic;
import com.nordero.woniu.mainsellingcars.ImagesTypeEntity;
import com.nordero.woniu.mainsellingcars.OwnSellCarSon;
import com.nordero.woniu.utils.BitmapUtil;

import java.util.ArrayList;

public class UploadingPhotoAdapter extends BaseAdapter {
    private Context context;
    private ImageClickPic mClickImage = null;
    private boolean mIsTop = false;
    private      ArrayList<ImagesTypeEntity> imagesTypeEntities ;
    /**
     * Only the list reference is stored; the field stays null until this is called, and every
     * getView call hands it to setImage.
     */
    public void onBoundData(ArrayList<ImagesTypeEntity> imagesTypeEntities) {
        this.imagesTypeEntities = imagesTypeEntities;
        notifyDataSetChanged();
    }

    public UploadingPhotoAdapter(Context context, boolean mIsTop) {
        this.context = context;
        this.mIsTop = mIsTop;
    }
    public UploadingPhotoAdapter(Context context, boolean mIsTop,String carType) {
        this.context = context;
        this.mIsTop = mIsTop;
        this.mCarType=carType;
    }
    private String   mCarType="";
    private String[] strings = {"车辆牌照", "右后45度", "驾驶室", "车辆前轮", "车辆后轮", "前围骨架", "玻璃及编号", "发动机（正)", "发动机（左）", "发动机（右）", "发动机（下）", "变速箱（上）", "车身骨架", "传动轴", "后驱动桥", "仪表台", "车辆登记证书","行驶证"};
    private String[] topStrings = {"车辆铭牌", "左前45度","车身正面照"};

    @Override
    public int getCount() {
        // For 挂车, when isOldHandCar is false, topStrings is rebuilt with five labels and the count
        // is 5 for both grids. The lower grid then shows only the first five entries of strings.
        if ("挂车".equals(mCarType)) {
            if (OwnSellCarSon.isOldHandCar) {
                if (mIsTop) {
                    return topStrings.length;
                } else {
                    return strings.length;
                }
            } else {
                topStrings = new String[]{"正前方照", "车身后面照", "车身右方照","车身左方照","轮胎"};
                return 5;
            }
        } else if ("混凝土泵车".equals(mCarType)||"洒水车".equals(mCarType)||"吊车".equals(mCarType)) {
            if (mIsTop) {
                return topStrings.length;
            } else {
                // For these three types, the lower grid's label array is rebuilt with 21 labels:
                // the 18 defaults plus three more. The larger array stays in place because strings
                // is never reset.
                strings = new String[]{"车辆牌照", "右后45度", "驾驶室", "车辆前轮", "车辆后轮", "前围骨架", "玻璃及编号", "发动机（正)", "发动机（左）", "发动机（右）", "发动机（下）", "变速箱（上）", "车身骨架", "传动轴",  "后驱动桥", "仪表台", "车辆登记证书","行驶证","上装左","上装右","上装后"};
                return strings.length;
            }
        } else {
            if (mIsTop) {
                return topStrings.length;
            } else {
                return strings.length;
            }
        }
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.jmn_item_gridview_uploading_photo, null);
        ImageView ivUploadingPhoto = (ImageView) view.findViewById(R.id.iv_uploading_photo);
        ImageView ivXing = (ImageView) view.findViewById(R.id.iv_xing);
        ImageView ivTop = (ImageView) view.findViewById(R.id.iv_top);
        TextView tvPhotoName = (TextView) view.findViewById(R.id.tv_photo_name);
        if (mIsTop) {
            tvPhotoName.setText(topStrings[position]);
            // The top grid reads images at its own position, so its cells take indexes 0 to 2 for
            // the default three labels.
            BitmapUtil.setImage(imagesTypeEntities, ivUploadingPhoto, position, ivTop);
            ivXing.setVisibility(View.VISIBLE);
        } else {
            tvPhotoName.setText(strings[position]);
            // image entries of the lower grid follow the three top entries
            BitmapUtil.setImage(imagesTypeEntities, ivUploadingPhoto, position + 3, ivTop);
            ivXing.setVisibility(View.GONE);
        }
        return view;
    }

    public void setOnImageDatClick(ImageClickPic l) {
        this.mClickImage = l;
    }


}
