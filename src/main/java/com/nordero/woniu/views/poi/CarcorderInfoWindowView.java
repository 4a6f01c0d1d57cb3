/*
 * Builds a location-point info view showing time, speed, direction and an address line, taken from
 * a LocationMsgEntity and a separately supplied address string. The layout is inflated into this
 * LinearLayout in the constructor, so every text field exists before setVelue runs. setVelue can
 * be called again to refresh the same view.
 */
package com.nordero.woniu.views.poi;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.entity.LocationMsgEntity;
import com.nordero.woniu.utils.TimeDataUtils;

public class CarcorderInfoWindowView extends LinearLayout {

    private Context mContext;
    private TextView mTvGpstime, mTvSpeed, mTvDirection, mTvAddressDetail;

    public CarcorderInfoWindowView(Context context) {
        super(context);
        inflate(context, R.layout.gao_view_carcorder_infowindow, this);
        initView();
    }


    private void initView() {
        mTvAddressDetail = findViewById(R.id.tv_point_address);
        mTvDirection = findViewById(R.id.tv_direction);
        mTvGpstime = findViewById(R.id.tv_gpstime);
        mTvSpeed = findViewById(R.id.tv_speed);
    }


    /**
     * The GPS time is multiplied by 1000L, treating it as seconds and giving milliseconds for
     * formatting; the long literal keeps the product from overflowing int. msgSrt is shown
     * unchanged after the address label.
     */
    public void setVelue(LocationMsgEntity mMarkerMsg, String msgSrt){
        mTvGpstime.setText("时间：" + TimeDataUtils.longToTime(mMarkerMsg.getGpsTime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        mTvSpeed.setText("时速：" + mMarkerMsg.getSpeed() + "km/h");
        mTvDirection.setText("方向：" + getDirectionStr(mMarkerMsg.getDirection()));

        mTvAddressDetail.setText("地点：" + msgSrt);
    }


    /**
     * Turns a heading in degrees into a Chinese compass phrase. Exact multiples of 45 get a named
     * direction, and any other value gets the nearer of the two main axes plus an offset. For
     * example, 100 falls in 90–135 and gives 东偏南10°, while 300 gives 西偏北30°. Values below 0 or at
     * or above 360 match no branch and return an empty string.
     */
    private String getDirectionStr(int direction) {
        String str = "";
        if (direction == 0) {
            str = "正北";
        } else if (direction > 0 && direction < 45) {
            str = "北偏东" + direction + "°";
        } else if (direction == 45) {
            str = "正东北";
        } else if (direction > 45 && direction < 90) {
            str = "东偏北" + (90 - direction) + "°";
        } else if (direction == 90) {
            str = "正东";
        } else if (direction > 90 && direction < 135) {
            str = "东偏南" + (direction - 90) + "°";
        } else if (direction == 135) {
            str = "正东南";
        } else if (direction > 135 && direction < 180) {
            str = "南偏东" + (180 - direction) + "°";
        } else if (direction == 180) {
            str = "正南";
        } else if (direction > 180 && direction < 225) {
            str = "南偏西" + (direction - 180) + "°";
        } else if (direction == 225) {
            str = "正西南";
        } else if (direction > 225 && direction < 270) {
            str = "西偏南" + (270 - direction) + "°";
        } else if (direction == 270) {
            str = "正西";
        } else if (direction > 270 && direction < 315) {
            str = "西偏北" + (direction - 270) + "°";
        } else if (direction == 315) {
            str = "正西北";
        } else if (direction > 315 && direction < 360) {
            str = "北偏西" + (360 - direction) + "°";
        }

        return str;
    }
}
