/*
 * Shows the member's shop, grade, expiry date and a set of benefit icons that depends on the
 * grade, and sends the two action buttons either to an upgrade dialog or to the deposit payment
 * screen. onCreate binds the views and sets up the listeners once. onResume fetches the member
 * detail each time the screen comes to the front, and the success callback passes the grade to
 * setStatus, which rewrites both button labels and the images. The buttons read btVip's label when
 * clicked, so what they do follows the last grade that setStatus applied.
 */
package com.nordero.woniu.mainmy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.earnestmoney.EarnestMoneyPayActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.kongzue.dialog.v3.CustomDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CarmemberActivity extends BaseActivity {


    @BindView(R.id.shopName)
    TextView shopName;
    @BindView(R.id.bt_vip)
    TextView btVip;
    @BindView(R.id.gradeName)
    TextView gradeName;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.expireTime)
    TextView expireTime;
    @BindView(R.id.tv_vipmsg)
    TextView tvVipmsg;
    @BindView(R.id.bt_text)
    TextView bt_text;
    /**
     * The three tq_ image views are restyled together by setStatus, which sets a background and an
     * icon on each one for the current grade.
     */
    @BindView(R.id.tq_sex)
    ImageView tq_sex;
    @BindView(R.id.tq_seven)
    ImageView tq_seven;
    @BindView(R.id.tq_eight)
    ImageView tq_eight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carmember);
        // Binding has to follow setContentView, because the required-view lookups need the
        // inflated layout and would throw without it.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("会员详情");
        goBack.setOnClickListener(v -> onBackPressed());
        titleRightBtn2.setVisibility(View.VISIBLE);
        titleRightBtn2.setText("会员说明");
        titleRightBtn2.setTextColor(getResources().getColor(R.color.black));
        titleRightBtn2.setTextSize(14);
        titleRightBtn2.setOnClickListener(v -> {
            ActivityUtils.startActivity(MemberdetailActivity.class);
        });
        // Both buttons decide from btVip's label, not their own. While it shows the upgrade text
        // set by setStatus, the grade-picker dialog opens. Any other label, which is the renew
        // text for grade 4, sends id "4" straight to EarnestMoneyPayActivity.
        btVip.setOnClickListener(v -> {
            if ("升级会员".equals(btVip.getText())) {
                dialogShow();
            } else {
                Intent intent = new Intent(this, EarnestMoneyPayActivity.class);
                intent.putExtra("id", "4");
                startActivity(intent);

            }
        });

        // This handler copies btVip's. setStatus always gives both buttons the same label, so the
        // two buttons act the same.
        bt_text.setOnClickListener(v -> {
            if ("升级会员".equals(btVip.getText())) {
                dialogShow();
            } else {
                Intent intent = new Intent(this, EarnestMoneyPayActivity.class);
                intent.putExtra("id", "4");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is reloaded on every resume rather than only in onCreate, so coming back from
        // the payment screen shows the grade and expiry the server now reports.
        initData();
    }

    private void initData() {
        HttpRequestUtils.getMemberDetail(new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    // Only resCode "1" is handled as success. Any other code shows resMsg as a
                    // toast and leaves the views as they were.
                    if ("1".equals(json.optString("resCode"))) {
                        JSONObject data = JsonUtils.getJSONObject(json, "data", null);
                        // setStatus runs before the text fields are filled. It sets both button
                        // labels and the benefit images from the numeric grade alone.
                        setStatus(JsonUtils.getInt(data, "grade"));
                        shopName.setText(JsonUtils.getString(data, "shopName"));
                        tvVipmsg.setText("您是" + JsonUtils.getString(data, "gradeName") + "，您享有以下权益");
                        gradeName.setText(JsonUtils.getString(data, "gradeName"));
                        // An empty or absent expiry hides the line completely instead of showing
                        // the prefix with no date after it.
                        if (TextUtils.isEmpty(JsonUtils.getString(data, "expireTime"))) {
                            expireTime.setVisibility(View.GONE);
                        } else {
                            expireTime.setVisibility(View.VISIBLE);
                            expireTime.setText("会员到期时间: " + JsonUtils.getString(data, "expireTime"));
                        }
                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Only a lost connection gets a visible reaction, the no-network view. Other
                // failures leave the screen unchanged.
                if (!SystemUtils.isNetworkAvailable(CarmemberActivity.this)) {
                    showNoNetWork();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Opens the layout_getvip dialog, which has three options and a dismiss view. Each option
     * highlights itself with member_high, resets the other two to bg_vip_tab, closes the dialog
     * and opens EarnestMoneyPayActivity with its own id extra: tv_jp_vip sends "1", tv_bj_vip
     * sends "2" and tv_zs_vip sends "4".
     */
    private void dialogShow() {
        CustomDialog.show(this, R.layout.layout_getvip, (dialog, rootView) -> {
            View tv_dis = rootView.findViewById(R.id.tv_dis);
            View tv_jp_vip = rootView.findViewById(R.id.tv_jp_vip);
            View tv_bj_vip = rootView.findViewById(R.id.tv_bj_vip);
            View tv_zs_vip = rootView.findViewById(R.id.tv_zs_vip);

            // tv_dis only closes the dialog and starts nothing.
            tv_dis.setOnClickListener(v -> {
                dialog.doDismiss();
            });
            tv_jp_vip.setOnClickListener(v -> {
                tv_jp_vip.setBackgroundResource(R.drawable.member_high);
                tv_bj_vip.setBackgroundResource(R.drawable.bg_vip_tab);
                tv_zs_vip.setBackgroundResource(R.drawable.bg_vip_tab);

                dialog.doDismiss();
                Intent intent = new Intent(this, EarnestMoneyPayActivity.class);
                intent.putExtra("id", "1");
                startActivity(intent);
            });
            tv_bj_vip.setOnClickListener(v -> {
                tv_jp_vip.setBackgroundResource(R.drawable.bg_vip_tab);
                tv_bj_vip.setBackgroundResource(R.drawable.member_high);
                tv_zs_vip.setBackgroundResource(R.drawable.bg_vip_tab);

                dialog.doDismiss();
                Intent intent = new Intent(this, EarnestMoneyPayActivity.class);
                intent.putExtra("id", "2");
                startActivity(intent);


            });
            tv_zs_vip.setOnClickListener(v -> {
                tv_jp_vip.setBackgroundResource(R.drawable.bg_vip_tab);
                tv_bj_vip.setBackgroundResource(R.drawable.bg_vip_tab);
                tv_zs_vip.setBackgroundResource(R.drawable.member_high);
                dialog.doDismiss();

                Intent intent = new Intent(this, EarnestMoneyPayActivity.class);
                // This is the same id "4" that the renew path in initView sends, so this option
                // and the renew buttons give the payment screen the same extra.
                intent.putExtra("id", "4");
                startActivity(intent);
            });
        });
    }

    /**
     * Both labels are first reset to the upgrade text, so only grade 4 switches them to the renew
     * text. Grades 0, 1, 2 and any unlisted value keep the upgrade label. Example: grade 2 gives
     * the upgrade label, bg_vip_message_shape behind tq_sex and tq_seven, no background on
     * tq_eight, dgsyggunxxh on tq_eight and bjhyxxh on imgVip.
     */
    private void setStatus(int status) {
        btVip.setText("升级会员");
        bt_text.setText("升级会员");
        switch (status) {
            // Grade 4 is the only case that gives all three icons the shaped background and their
            // non-"un" icon variants.
            case 4:
                btVip.setText("会员续费");
                bt_text.setText("会员续费");

                tq_sex.setBackground(getDrawable(R.drawable.bg_vip_message_shape));
                tq_seven.setBackground(getDrawable(R.drawable.bg_vip_message_shape));
                tq_eight.setBackground(getDrawable(R.drawable.bg_vip_message_shape));
                tq_sex.setImageResource(R.drawable.dgrwxxxxh);
                tq_seven.setImageResource(R.drawable.dgcltsxxh);
                tq_eight.setImageResource(R.drawable.dgsyggxxh);

                imgVip.setImageResource(R.drawable.zshyxxh);

                break;
            // Grades 1 and 2 set identical benefit icons and differ only in the imgVip image.
            case 1:


                tq_sex.setBackground(getDrawable(R.drawable.bg_vip_message_shape));
                tq_seven.setBackground(getDrawable(R.drawable.bg_vip_message_shape));
                tq_eight.setBackground(null);
                tq_sex.setImageResource(R.drawable.dgrwxxxxh);
                tq_seven.setImageResource(R.drawable.dgcltsxxh);
                tq_eight.setImageResource(R.drawable.dgsyggunxxh);
                imgVip.setImageResource(R.drawable.hjhyxxh);
                break;
            case 2:


                tq_sex.setBackground(getDrawable(R.drawable.bg_vip_message_shape));
                tq_seven.setBackground(getDrawable(R.drawable.bg_vip_message_shape));
                tq_eight.setBackground(null);
                tq_sex.setImageResource(R.drawable.dgrwxxxxh);
                tq_seven.setImageResource(R.drawable.dgcltsxxh);
            tq_eight.setImageResource(R.drawable.dgsyggunxxh);
           imgVip.setImageResource(R.drawable.bjhyxxh);
                break;
            // Grade 0 clears all three backgrounds and uses the "un" variant of every icon.
            case 0:
                tq_sex.setBackground(null);
                tq_seven.setBackground(null);
                tq_eight.setBackground(null);
                tq_sex.setImageResource(R.drawable.dgrwxxunxxh);
                tq_seven.setImageResource(R.drawable.dgcltsunxxh);
                tq_eight.setImageResource(R.drawable.dgsyggunxxh);
                imgVip.setImageResource(R.drawable.vipxxh);
                break;
            // An unlisted grade changes only the labels. The images keep whatever a previous call
            // or the layout set.
            default:
                break;
        }
    }
}
