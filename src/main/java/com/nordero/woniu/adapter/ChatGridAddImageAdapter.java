package com.nordero.woniu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ChatGridAddImageAdapter extends MyBaseAdapter<String> {
    private Context mContext;
    private DisplayImageOptions displayImageOptions;
    private AbsListView.LayoutParams params;
    /**
     * One third of the screen width; for example, 1080px gives 360px squares.
     */
    private int mImgWidth ;
    public ChatGridAddImageAdapter(Context context) {
        super(context);
        this.mContext = context;
        mImgWidth = SystemUtils.getScreenWidth(mContext)/3;
        // A single LayoutParams instance is shared by every cell, making each one mImgWidth by
        // mImgWidth.
        params = new AbsListView.LayoutParams(mImgWidth,mImgWidth);
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * The argument has no effect; the call only rebinds all cells.
     */
    public void setType(int type) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_grid_image_item;
    }



    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView iv_img = (ImageView) holder.getView(R.id.img);
        LinearLayout ll_img = (LinearLayout) holder.getView(R.id.layout_img);
        // ll_img gets AbsListView params, which fit a view placed directly inside the grid.
        ll_img.setLayoutParams(params);
        String imgPath = datas.get(position);
        iv_img.setTag(position);
        System.out.println("position:"+position);
        ImageLoader.getInstance().displayImage("file://" + imgPath, iv_img, displayImageOptions, new MyOnImageLoadListener(imgPath,position));

        return convertView;
    }

    /**
     * Carries one item's path and position into the loader callbacks. The callbacks read the
     * position back from the view's tag instead of _position.
     */
    public class MyOnImageLoadListener implements ImageLoadingListener{
        private String _imgPath;
        private int _position;

        public MyOnImageLoadListener(String imgPath, int position) {
            this._imgPath = imgPath;
            this._position = position;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Placeholder set before loading: the add icon for the marker, def_list_icon for any
            // other path.
            if (_imgPath.equals("addimg")){
                ((ImageView)view).setImageResource(R.drawable.chat_add_pic);
            }else {
                ((ImageView)view).setImageResource(R.drawable.def_list_icon);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // The tag was set in getItemView. The cast unboxes an Integer, so a view without a tag
            // would throw here.
            int tempPosition = (int)view.getTag();
            System.out.println("onLoadingComplete     " + tempPosition);
            if (_imgPath.equals("addimg")){
                ((ImageView)view).setImageResource(R.drawable.chat_add_pic);
            }else {
                ((ImageView)view).setImageResource(R.drawable.def_list_icon);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            int tempPosition = (int)view.getTag();

            System.out.println("onLoadingComplete     " + tempPosition);
            // For ordinary paths nothing changes, so the loaded bitmap stays. The marker cell has
            // it replaced by the add icon.
            if (_imgPath.equals("addimg")){
                ((ImageView)view).setImageResource(R.drawable.chat_add_pic);
            }
        }

        /**
         * A cancelled load leaves whatever placeholder onLoadingStarted set.
         */
        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }
}
