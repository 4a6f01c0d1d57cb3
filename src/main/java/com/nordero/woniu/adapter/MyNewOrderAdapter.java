/*
 * Binds one order row in a list. getItemView takes the entity at the given position from the base
 * adapter's data and fills in the order number, plate, test type, creation time and total. The
 * order type then decides which detail blocks appear, and the order state decides the status label
 * and the action button. Taps on the action button are passed, with the row position, to the
 * TvClickListener supplied through setOnCustomClick.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.clicklistener.TvClickListener;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.TvUtils;

public class MyNewOrderAdapter extends MyBaseAdapter<MyNewOrderEntity> {
    /**
     * Receives taps on each row's action button. It stays null until setOnCustomClick runs and is
     * read only when a tap happens, so the setter must be called before the user can tap.
     */
    private TvClickListener mLinstener;

    @Override
    public int getItemResource() {
        return R.layout.tz_order_item_layout;
    }

    public MyNewOrderAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        MyNewOrderEntity datas = getDatas().get(position);
        TextView type = holder.getView(R.id.tv_type);
        TextView state = holder.getView(R.id.play_type);
        TextView title = holder.getView(R.id.tv_release_title);
        TextView order_code = holder.getView(R.id.order_code);
        TextView car_number = holder.getView(R.id.car_number);
        TextView payment_date = holder.getView(R.id.payment_date);
        View payment_date_lin = holder.getView(R.id.payment_date_lin);
        TextView jiancecang = holder.getView(R.id.jiancecang);
        View jcfactory = holder.getView(R.id.jcfactory);
        TextView jiancexiangmu = holder.getView(R.id.jiancexiangmu);
        View jcx_lin = holder.getView(R.id.jcx_lin);
        TextView order_time = holder.getView(R.id.order_time);
        TextView amount = holder.getView(R.id.amount);
        ImageView state_image = holder.getView(R.id.state_image);
        order_code.setText(datas.id.toString());
        // Every literal "null" in the test-type text is removed before display, so "null" shows as
        // empty and "nullA" as "A". Plate and type are separated by two tabs.
        car_number.setText(datas.license + "\t\t" + (datas.jcTypeStr.contains("null") ? datas.jcTypeStr.replace("null", "") : datas.jcTypeStr));
        // The creation time is shown with date and time to the second, while the service period
        // further down uses day precision only.
        order_time.setText(TimeDataUtils.longToTime(datas.createTime, "yyyy-MM-dd HH:mm:ss"));
        // Two styled segments are built, the label and the amount with currency sign and unit. The
        // colour and size arrays line up with the text array index by index, giving gray at 15 for
        // the label and red at 18 for the amount.
        TvUtils.setText(context, amount, new String[]{"订单合计：", "￥" + datas.amount + "元"},
                new int[]{context.getResources().getColor(R.color.text_gray), context.getResources().getColor(R.color.red)},
                new float[]{15, 18}, null);
        // Type "1" hides the test-station and test-item blocks and shows the service period. Type
        // "2" does the reverse, and any other type shows all three blocks. Each branch sets the
        // visibility of all three blocks, so a reused row view never keeps another order's layout.
        if ("1".equals(datas.type)) {
            jcfactory.setVisibility(View.GONE);
            jcx_lin.setVisibility(View.GONE);
            payment_date_lin.setVisibility(View.VISIBLE);
            payment_date.setText(TimeDataUtils.longToTime(datas.newServiceStartDate, "yyyy-MM-dd")
                    + "至" + TimeDataUtils.longToTime(datas.newServiceEndDate, "yyyy-MM-dd"));
            title.setText("示例出行北斗定位缴费服务");
        } else if (datas.type.equals("2")) {
            jcfactory.setVisibility(View.VISIBLE);
            jcx_lin.setVisibility(View.VISIBLE);
            // Test items arrive separated by full-width commas, and each comma becomes two tabs,
            // so "A，B" shows as "A\t\tB".
            jiancexiangmu.setText(datas.detectTypeStr.replace("，", "\t\t"));
            jiancecang.setText(datas.factoryName);
            payment_date_lin.setVisibility(View.GONE);
            title.setText("车辆年检预约");
        } else {
            jcfactory.setVisibility(View.VISIBLE);
            jcx_lin.setVisibility(View.VISIBLE);
            jiancexiangmu.setText(datas.detectTypeStr.replace("，", "\t\t"));
            payment_date_lin.setVisibility(View.VISIBLE);
            // The combined package shows the same start-to-end service period as type "1",
            // alongside the station and test items.
            payment_date.setText(TimeDataUtils.longToTime(datas.newServiceStartDate, "yyyy-MM-dd")
                    + "至" + TimeDataUtils.longToTime(datas.newServiceEndDate, "yyyy-MM-dd"));
            jiancecang.setText(datas.factoryName);
            title.setText("北斗缴费服务+年检预约优惠套餐");

        }
        // The switch compares strings, so state codes must match exactly. "2" and "9" share a
        // branch, as do "3" and "10". Each branch sets the status label and decides whether the
        // action button shows and what it says.
        switch (datas.state) {
            case "1":
                state.setText("等待付款");
                state.setVisibility(View.VISIBLE);
                type.setVisibility(View.VISIBLE);
                type.setText("立即支付");

                break;
            case "2":
            case "9":
                state.setText("付款完成");
                state.setVisibility(View.VISIBLE);
                // The button is first made visible and then hidden again for type "1". This way, a
                // reused row that had the button hidden gets it back for other types.
                type.setVisibility(View.VISIBLE);
                type.setText("申请退款");
                if ("1".equals(datas.type)) {
                    type.setVisibility(View.GONE);
                }
                break;
            case "3":
            case "10":
                state.setText("交易完成");
                state.setVisibility(View.VISIBLE);
                // Completed type "1" orders get no action button, while other types get a
                // complaint button.
                if ("1".equals(datas.type)) {
                    type.setVisibility(View.GONE);
                } else {
                    type.setVisibility(View.VISIBLE);
                    type.setText("投诉");
                }
                break;
            case "4":
                state.setText("已取消");
                state.setVisibility(View.VISIBLE);
                type.setVisibility(View.GONE);
                break;
            case "5":
                state.setText("退款审核中");
                state.setVisibility(View.VISIBLE);
                type.setVisibility(View.VISIBLE);
                type.setText("取消退款");
                break;
            case "6":
                state.setText("退款中");
                state.setVisibility(View.VISIBLE);
                type.setVisibility(View.GONE);
                break;
            case "7":
                state.setText("退款完成");
                state.setVisibility(View.VISIBLE);
                type.setVisibility(View.VISIBLE);
                type.setText("投诉");
                break;
            // State "8" hides both the status label and the action button.
            case "8":
                state.setVisibility(View.GONE);
                type.setVisibility(View.GONE);
                break;
        }
        // A new listener is attached on every bind so that it captures this call's position. The
        // field is looked up only at tap time, so a listener set after binding is still used.
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLinstener.Tvclick(position);
            }
        });
        return convertView;
    }

    public void setOnCustomClick(TvClickListener mLinstener) {
        this.mLinstener = mLinstener;
    }
}
