/*
 * Shows vehicle specification rows as key and value pairs. Rows whose key starts with 排放标准 also
 * get an icon and, in some cases, a driving-limit hint.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.CarInfoEntity;
import com.nordero.woniu.utils.sharedUtils;

public class DetailsInfoAdapter extends MyBaseAdapter<CarInfoEntity> {
    private String[] mLeftTvs = null;

    /**
     * The type argument is not used by this constructor.
     */
    public DetailsInfoAdapter(Context context, String type) {
        super(context);

    }

    @Override
    public int getItemResource() {
        return R.layout.tz_details_info_item_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvItemTitle = holder.getView(R.id.tv_item_title);
        TextView tvItemContent = holder.getView(R.id.tv_item_content);
        ImageView iv_icon=holder.getView(R.id.iv_icon);
        TextView tv_item_limit=holder.getView(R.id.tv_item_limit);
        CarInfoEntity entity = getDatas().get(position);
        tvItemTitle.setText(entity.key);
        // An empty value shows "-"; otherwise the unit is appended with no space, so value "2.0"
        // and unit "L" show "2.0L".
        if (TextUtils.isEmpty(entity.value)) {
            tvItemContent.setText("-");
        } else {
            tvItemContent.setText(entity.value + entity.unit);
        }
        if (entity.key.startsWith("排放标准")) {
            iv_icon.setVisibility(View.VISIBLE);
            // 排放标准有值且未查询限行时显示限行提示
            if (sharedUtils.getIsQueryLimitMove()||TextUtils.isEmpty(entity.value)||"-".equals(entity.value)) {
                // The hint is hidden when the stored query flag is set, or when the value is empty
                // or "-".
                tv_item_limit.setVisibility(View.GONE);
            } else {
                tv_item_limit.setVisibility(View.VISIBLE);
            }
        } else {
            // Both views are hidden here as well, so a recycled row from an emission-standard key
            // does not keep its icon or hint.
            iv_icon.setVisibility(View.GONE);
            tv_item_limit.setVisibility(View.GONE);
        }
        return convertView;
    }

}
