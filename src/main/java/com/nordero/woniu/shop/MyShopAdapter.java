/*
 * RecyclerView adapter that shows one image and one text per MyShopEntity and reports clicks on
 * the image, by position, to an optional listener. The caller passes a list through onBoundData
 * and can set the click listener at any time.
 */
package com.nordero.woniu.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordero.woniu.R;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.StringUtils;

import java.util.List;

public class MyShopAdapter extends RecyclerView.Adapter<MyShopAdapter.MyViewHolder> {

    private List<MyShopEntity> mEntitys;
    private Context mContext;

    public MyShopAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * The list is kept by reference. getItemCount reads mEntitys.size(), so this must be called
     * before the adapter is asked for items, because mEntitys stays null until then.
     */
    public void onBoundData(List<MyShopEntity> entitys) {

        mEntitys = entitys;
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(mContext, R.layout.item_image_layout, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        MyShopEntity entity = mEntitys.get(position);
        String url = entity.getImagUrl();
        // An empty URL falls back to the entity's default source. Both branches pass def_list_icon
        // as the placeholder.
        if (StringUtils.isEmpty(url)) {
            ImageLoaderUtils.setMyDisplayGlideOptions(holder.mPhoto, entity.getDefSrc(), R.drawable.def_list_icon);
        } else {
            ImageLoaderUtils.setMyDisplayGlideOptions(holder.mPhoto, url, R.drawable.def_list_icon);
        }

        // The star image is hidden on every row.
        holder.mXing.setVisibility(View.GONE);
        holder.mContent.setText(entity.getText());

        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks. The position is the one captured when the row was bound.
        holder.mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntitys.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the photo, star and text views once per holder so onBindViewHolder does not search
     * for them again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView mPhoto;
        public ImageView mXing;
        public TextView mContent;

        public MyViewHolder(View view) {
            super(view);
            mPhoto = view.findViewById(R.id.iv_photo);
            mContent = view.findViewById(R.id.tv_content);
            mXing = view.findViewById(R.id.iv_xing);
        }

    }

}
