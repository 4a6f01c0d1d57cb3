/*
 * Renders one row of a points history list. The first switch turns the operation type code into a
 * title, and the same index is reused later in the description text. The rest of the row depends
 * on status: status 0 builds a green description that says points were gained or refunded, and any
 * other status builds a red one that says points were deducted. Both descriptions go through
 * Html.fromHtml. The creation time is shown as received.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.IntegralEntity;

import java.util.List;

public class IntegalHistoryAdapter extends MyBaseAdapter<List> {

    /**
     * Positions match the indices set in the first switch: 0 invite through 6 version update, 7
     * cash deduction, 8 points refund.
     */
    private String[] titleArr = {"邀请好友", "发布卖车", "车辆认证", "分享车辆", "积分抽奖", "每日签到", "版本更新", "现金抵扣", "积分返还"};
    /**
     * Holds text for indices 0 to 6. It is read only by the gained-points default branch, where
     * the sentence is built from itemDes[index].
     */
    private String[] itemDes = {"邀请好友注册成功", "发布车辆审核通过", "认证车辆审核通过", "分享车辆成功", "积分抽奖", "完成签到", "版本更新"};


    public IntegalHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.lml_integal_history_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        ImageView icon = holder.getView(R.id.intergal_history_icon); //图标
        TextView title = holder.getView(R.id.intergal_history_title); //标题
        TextView des = holder.getView(R.id.intergal_history_des); //描述
        TextView time = holder.getView(R.id.intergal_history_time); //时间

        // Each element of datas must be an IntegralEntity, because the adapter's list type is raw
        // and the cast happens here.
        IntegralEntity intergalEntity = (IntegralEntity) datas.get(position);

        int status = intergalEntity.getStatus(); // 0增加 其他减少
        String operatetype = intergalEntity.getOperatetype(); // 1邀请好友 4发布卖车 6车辆认证 10积分抽奖 12每日签到 13分享车辆 14版本更新 17-19现金抵扣 20-25积分返还
        String createtime = intergalEntity.getCreatetime(); // 创建时间
        int score = intergalEntity.getScore(); // 积分

        // Carries the title slot into the description switch below. It stays 0 for codes the
        // switch does not list.
        int index = 0;

        // 未知类型不设置标题
        switch (operatetype) {
            case "1": //邀请好友
                index = 0;
                title.setText(titleArr[index]);
                break;
            case "4":  //发布卖车
                index = 1;
                title.setText(titleArr[index]);
                break;
            case "6": //车辆认证
                index = 2;
                title.setText(titleArr[index]);
                break;
            case "13": //分享车辆
                index = 3;
                title.setText(titleArr[index]);
                break;
            case "10": //积分抽奖
                index = 4;
                title.setText(titleArr[index]);
                break;

            case "12": //每日签到
                index = 5;
                title.setText(titleArr[index]);
                break;
            case "14": //版本更新
                index = 6;
                title.setText(titleArr[index]);
                break;

            // Types 17 to 19 share one title. The deduction branch tells them apart by their own
            // text.
            case "17": //现金抵扣
            case "18": //现金抵扣
            case "19": //现金抵扣
                index = 7;
                title.setText(titleArr[index]);
                break;

            case "20": //积分返还
            case "21": //积分返还
            case "22": //积分返还
            case "23": //积分返还
            case "24": //积分返还
            case "25": //积分返还
                index = 8;
                title.setText(titleArr[index]);
                break;

            // Unknown codes leave the title text as it was. If points were gained, the description
            // falls back to itemDes[0].
            default:
                index = 0;
                break;
        }

        if (status == 0) { //积分增加
            // Wraps the score in a green font tag for Html.fromHtml. For example, score 50 gives
            // "<font color=#90d553>50积分</font>".
            String jf = "<font color=#90d553>" + score + "积分</font>";
            icon.setBackgroundResource(R.drawable.add_integral_icon);
            switch (operatetype) {
                case "12":  //每日签到
                    String sign_status = intergalEntity.getSign_status(); //签到状态   1 签到第二天 2连续签到7天 3 连续签到14天 4 连续签到30天 5 回归
                    if (sign_status != null) {
                        // Maps sign_status "1" to "5" onto 1 to 5. Any other value keeps 0, which
                        // gives the plain sign-in sentence.
                        int signIndex = 0;
                        switch (sign_status) {
                            case "1":
                                signIndex = 1;
                                break;
                            case "2":
                                signIndex = 2;
                                break;
                            case "3":
                                signIndex = 3;
                                break;
                            case "4":
                                signIndex = 4;
                                break;
                            case "5":
                                signIndex = 5;
                                break;
                        }
                        switch (signIndex) {
                            case 0:
                                des.setText(Html.fromHtml("完成签到，获得" + jf + "奖励"));
                                break;
                            case 1:
                                des.setText(Html.fromHtml("连续2天完成签到，获得" + jf + "奖励"));
                                break;
                            case 2:
                                des.setText(Html.fromHtml("连续7天完成签到，获得" + jf + "奖励"));
                                break;
                            case 3:
                                des.setText(Html.fromHtml("连续14天完成签到，获得" + jf + "奖励"));
                                break;
                            case 4:
                                des.setText(Html.fromHtml("连续30天完成签到，获得" + jf + "奖励"));
                                break;
                            case 5:
                                des.setText(Html.fromHtml("蜗牛欢迎您的回归，签到获得" + jf + "奖励"));
                                break;
                            default:
                                des.setText(Html.fromHtml("完成签到，获得" + jf + "奖励"));
                                break;
                        }

                    } else {
                        des.setText(Html.fromHtml("完成签到，获得" + jf + "奖励"));
                    }

                    break;
                // Codes 20 to 25 are refunds. Each one names its own order kind, and these rows
                // say "返还" (returned) instead of "奖励" (reward).
                case "20":
                    des.setText(Html.fromHtml("北斗缴费退款成功，返还" + jf));
                    break;
                case "21":
                    des.setText(Html.fromHtml("年检车辆退款成功，返还" + jf));
                    break;
                case "22":
                    des.setText(Html.fromHtml("组合套餐退款，返还" + jf));
                    break;
                case "23":
                    des.setText(Html.fromHtml("北斗缴费订单支付未完成，返还" + jf));
                    break;
                case "24":
                    des.setText(Html.fromHtml("年检车辆订单支付未完成，返还" + jf));
                    break;
                case "25":
                    des.setText(Html.fromHtml("组合套餐订单支付未完成，返还" + jf));
                    break;
                default:
                    // Other gained types reuse the title index. For example, type "4" gives index
                    // 1, so the row reads "发布车辆审核通过，获得<green score>奖励".
                    des.setText(Html.fromHtml(itemDes[index] + "，获得" + jf + "奖励"));
                    break;
            }
        } else { //积分减少

            // Same markup as the gained case, but in a red colour.
            String jf = "<font color=#f66479>" + score + "积分</font>";
            // Integer division converts points to yuan and drops any remainder. For example, 900
            // gives 3 and 450 gives 1.
            int money = score / 300;
            int index1 = 0;
            // Only codes 17, 18 and 19 are order deductions. Everything else becomes -1.
            switch (operatetype) {
                case "17": //北斗缴费
                    index1 = 0;
                    break;
                case "18": //车检
                    index1 = 1;
                    break;
                case "19": //组合套餐
                    index1 = 2;
                    break;
                default:
                    index1 = -1;
                    break;
            }
            switch (index1) {
                case 0:
                    des.setText(Html.fromHtml("北斗缴费订单抵扣" + money + "元，扣除" + jf));
                    break;
                case 1:
                    des.setText(Html.fromHtml("车辆年检预约订单抵扣" + money + "元，扣除" + jf));
                    break;
                case 2:
                    des.setText(Html.fromHtml("组合套餐订单抵扣" + money + "元，扣除" + jf));
                    break;
                default:
                    // Any other deduction is described as one lottery draw, and only this case
                    // switches the icon to remove_integral_icon.
                    des.setText(Html.fromHtml("参与积分抽奖一次 ，扣除" + jf));
                    icon.setBackgroundResource(R.drawable.remove_integral_icon);

            }

        }
        // The time string is shown exactly as stored on the entity, with no formatting.
        time.setText(createtime);
        return convertView;
    }


}
