/*
 * A reduced car list that shows each car's license and one location button per row. A tap calls
 * the host's onLbsClick with the row position when the car has LBS service; otherwise it opens
 * showDisableFuncDialog. In that dialog, choosing customer service becomes a phone prompt after
 * the dialog closes, passed on through the shared enableDail flag.
 */
package com.nordero.woniu.adapter;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;
import alertview.OnDismissListener;

import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.utils.SystemUtils;

public class MyAuthLbsCarListAdapter extends MyBaseAdapter<AuthCarInfoEntity> {

    private BaseActivity mContext;
    private AlertView mAlertView;
    private OnItemBtnClickListener mListener;

    public MyAuthLbsCarListAdapter(BaseActivity context, OnItemBtnClickListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }

    public void setType(int type){
        notifyDataSetChanged();
    }
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        TextView tv_car_num = (TextView) holder.getView(R.id.tv_carnum);
        TextView tv_car_show = (TextView) holder.getView(R.id.tv_car_info);

        final AuthCarInfoEntity entity = datas.get(position);

        tv_car_num.setText(entity.getLicense());

        // The listener is replaced on every bind, so a reused row always acts on the entity now at
        // this position.
        tv_car_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isLbsStatus()){
                    mListener.onLbsClick(position);
                }else {
                    showDisableFuncDialog("很抱歉，您的车辆未入网广安北斗卫星定位系统，无法查看车辆定位信息。");
                }
            }
        });

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_myauthcar_lbs_item;
    }


    private boolean enableDail = false;
    /**
     * Tapping the first extra button only sets enableDail; on dismissal the flag is cleared and
     * phoneNumberAlertBD runs, so each such choice gives exactly one phone prompt, while closing
     * the dialog any other way gives none.
     */
    private void showDisableFuncDialog(String msg){
        mAlertView = new AlertView("cry", msg, "关闭", new String[]{"联系客服"}, null, mContext, AlertView.Style.Alert, new OnAlertItemClickListener() {
            @Override
            public void onAlertItemClick(Object o, int position) {
                if (position == 0){
                    enableDail = true;
                }
            }
        }).setCancelable(true);
        mAlertView.show();

        mAlertView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (enableDail){
                    enableDail = false;
                    SystemUtils.phoneNumberAlertBD(mContext,null);
                }
            }
        });
    }

    public interface OnItemBtnClickListener{
        public void onDelItem(int position);

        public void onLbsClick(int index);
    }

}
