/*
 * Lists the user's authenticated cars with one row per AuthCarInfoEntity, showing the license and
 * buttons for details, inspection, GPS location and payment. getItemView styles each row from the
 * entity's state and flags, and wires clicks to new activities, to the host's
 * OnItemBtnClickListener, or to showDisableFuncDialog when the car lacks that service. The dialog
 * and its dismiss handler share the enableDail flag, so choosing customer service opens a phone
 * prompt only after the dialog closes. delAuthCar posts a removal request and, on success, drops
 * the row and reports its position to the listener.
 */
package com.nordero.woniu.adapter;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;
import alertview.OnDismissListener;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.gpspay.PayServiceActivity;
import com.nordero.woniu.mainmy.authcar.CarInfoActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAuthCarListAdapter extends MyBaseAdapter<AuthCarInfoEntity> {

    /**
     * Kept as BaseActivity because the detail button needs startActivityForResult and the dialogs
     * are built on it.
     */
    private BaseActivity mContext;
    private AlertView mAlertView;
    private OnItemBtnClickListener mListener;

    /**
     * Message code 101 shows the SystemUtils phone-number alert; other codes are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101){
               SystemUtils.phoneNumberAlert(context);
            }
        }
    };

    public MyAuthCarListAdapter(BaseActivity context, OnItemBtnClickListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * The argument is not stored; the call only makes the list rebind its rows.
     */
    public void setType(int type){
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        TextView tv_car_num = (TextView) holder.getView(R.id.tv_carnum);
        TextView tv_car_show = (TextView) holder.getView(R.id.tv_car_info);
        TextView tv_attention_car_detect = (TextView) holder.getView(R.id.tv_authcar_sell);
        TextView tv_attention_car_gps = (TextView) holder.getView(R.id.tv_authcar_gps);
        TextView tv_attention_car_pay = (TextView) holder.getView(R.id.tv_authcar_pay);

        // Final so the click listeners below can capture it; each acts on the car bound when the
        // row was last filled.
        final AuthCarInfoEntity entity = datas.get(position);

        tv_car_num.setText(entity.getLicense());
        // Only cars with detail data get an active button, which opens CarInfoActivity with
        // request code 102 for the host's onActivityResult.
        if (entity.isHasDetail()){
            tv_car_show.setBackgroundResource(R.drawable.gao_authcar_item_btn_enable_bg);
            tv_car_show.setTextColor(context.getResources().getColor(R.color.red));
            tv_car_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CarInfoActivity.class);
                    intent.putExtra("id", entity.getId());//车辆条目id
                    mContext.startActivityForResult(intent, 102);
                }
            });
        }else {
            // Clearing the listener keeps a reused row that earlier showed a car with details from
            // still opening that car.
            tv_car_show.setOnClickListener(null);
            tv_car_show.setBackgroundResource(R.drawable.gao_authcar_item_btn_disable_conner_bg);
            tv_car_show.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        }

        // Only state 3 shows the GPS and pay buttons, styled by the two status flags; states 1, 2,
        // 4 and any other value hide both.
        if (entity.getState() == 1 || entity.getState() == 2){
            tv_attention_car_gps.setVisibility(View.GONE);
            tv_attention_car_pay.setVisibility(View.GONE);
        }else if (entity.getState() == 3){ //根据服务状态设置按钮样式
            if (entity.isLbsStatus()){//车辆gps服务状态
                tv_attention_car_gps.setBackgroundResource(R.drawable.gao_tv_bg_authcar_detail);
                tv_attention_car_gps.setTextColor(Color.BLACK);
            }else {
                tv_attention_car_gps.setBackgroundResource(R.drawable.gao_authcar_item_btn_disable_bg);
                tv_attention_car_gps.setTextColor(context.getResources().getColor(R.color.text_gray));
            }

            if (entity.isCarGpsStatus()) {//车辆支付费用状态
                tv_attention_car_pay.setBackgroundResource(R.drawable.gao_authcar_item_btn_enable_bg);
                tv_attention_car_pay.setTextColor(context.getResources().getColor(R.color.red));
            }else {
                tv_attention_car_pay.setBackgroundResource(R.drawable.gao_authcar_item_btn_disable_conner_bg);
                tv_attention_car_pay.setTextColor(context.getResources().getColor(R.color.text_gray));
            }

            entity.isDetectSatus();
            tv_attention_car_gps.setVisibility(View.VISIBLE);
            tv_attention_car_pay.setVisibility(View.VISIBLE);

        }else if (entity.getState() == 4){
            tv_attention_car_gps.setVisibility(View.GONE);
            tv_attention_car_pay.setVisibility(View.GONE);
        }else {
            tv_attention_car_gps.setVisibility(View.GONE);
            tv_attention_car_pay.setVisibility(View.GONE);
        }

        // Listeners are attached whatever the state; a car without LBS service gets the
        // explanatory dialog instead of the callback.
        tv_attention_car_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isLbsStatus()){
                    mListener.onLbsClick(position);
                }else {
                    showDisableFuncDialog("很抱歉，您的车辆未入网广安北斗卫星定位系统，无法查看车辆定位信息。");
                }
            }
        });

        // This button ignores the entity and opens MainPageActivity with currentitem "2" as a
        // string extra.
        tv_attention_car_detect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MainPageActivity.class);
                intent.putExtra("currentitem", "2");
                mContext.startActivity(intent);
            }
        });

        tv_attention_car_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isCarGpsStatus()){//车辆费用情况

                    // The car is passed through shared storage as the license, a comma, then the
                    // phone, not in the intent; isFromList is the only extra.
                    sharedUtils.setCarNumDetect(entity.getLicense() + "," +entity.getTel());

                    Intent intent = new Intent(mContext, PayServiceActivity.class);

                    intent.putExtra("isFromList",true);
                    mContext.startActivity(intent);
                }else {
                    showDisableFuncDialog("很抱歉，您的车辆暂无可缴费的信息。");
                }
            }
        });

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_myauthcar_item;
    }


    /**
     * 描述：只可查看，不可编辑
     */
    private void showDelAuthCarDialog(String id, int position){
    }

    /**
     * Set by the first dialog button and read by the dismiss listener; it lives on the adapter, so
     * all dialogs it opens share it.
     */
    private boolean enableDail = false;
    /**
     * Tapping button 0 only sets enableDail; once the dialog is dismissed the listener clears the
     * flag and calls phoneNumberAlertBD once. Closing any other way leaves the flag false and
     * shows no prompt.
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

    private void delAuthCar(String id, final int position){
        HttpRequestUtils.authCarDel("" + sharedUtils.getUserId(), id, new LodingAsyncHttpResponseHandler(mContext){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String str = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(str);
                    // resCode "1" removes the row at position, redraws and tells the listener the
                    // same index; other codes only show resMsg, and a non-JSON body is logged with
                    // nothing changed.
                    if ("1".equals(object.optString("resCode"))){
                        ToastUtils.showShort(object.optString("resMsg"));

                        datas.remove(position);
                        notifyDataSetChanged();
                        mListener.onDelItem(position);
                    }else {
                        ToastUtils.showShort(object.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * onDelItem receives the index of a row removed after a successful deletion, and onLbsClick
     * the index of a car with active LBS service.
     */
    public interface OnItemBtnClickListener{
        public void onDelItem(int position);

        public void onLbsClick(int index);
    }

}
