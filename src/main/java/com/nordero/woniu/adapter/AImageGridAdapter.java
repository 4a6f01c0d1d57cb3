/*
 * Binds a list of ImageItem entries to grid cells that each show a local image, and can mark one
 * cell as selected. getView reuses cells through a Holder kept in the view's tag. It loads the
 * thumbnail when one exists and the full image otherwise, and gives the text of the cell at
 * mPosition a line background. setPosition moves that mark and redraws the grid.
 */
package com.nordero.woniu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.BitmapCache;
import com.nordero.woniu.entity.ImageItem;
import com.nordero.woniu.utils.ImageLoaderUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//图库adpter
public class AImageGridAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();
    Activity act;
    List<ImageItem> dataList;
    /**
     * -1 means no cell is marked, because no adapter position equals it.
     */
    private int mPosition = -1;
    BitmapCache cache;
    public Map<String, String> map = new HashMap<>();
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    };

    public AImageGridAdapter(Activity act, List<ImageItem> list) {
        this.act = act;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        int count = 0;
        if (dataList != null) {
            count = dataList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setPosition(int p) {
        // For example, setPosition(3) marks the fourth cell; the old mark disappears because every
        // bound cell resets its background.
        mPosition = p;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.item_image_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.text = (TextView) convertView
                    .findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageItem item = dataList.get(position);
        // The view is tagged with the full image path of the item it now shows, so a recycled cell
        // always carries its current item's path.
        holder.iv.setTag(item.imagePath);
        if (mPosition == position) {
            holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            // Resource 0 removes the background, which is needed because a recycled cell may still
            // carry the mark from another position.
            holder.text.setBackgroundResource(0);
        }
        // A non-empty thumbnail path is preferred; only when it is empty is the full image file
        // loaded.
        if (!TextUtils.isEmpty(item.thumbnailPath)) {
            ImageLoaderUtils.displayImageLocalFile(item.thumbnailPath, holder.iv);
        } else {
            ImageLoaderUtils.displayImageLocalFile(item.imagePath, holder.iv);
        }
        return convertView;
    }

    static class Holder {
        private ImageView iv;
        private TextView text;
    }

}
