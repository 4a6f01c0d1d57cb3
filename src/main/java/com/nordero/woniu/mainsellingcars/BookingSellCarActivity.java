/*
 * Shows the confirmation screen after a sell-car booking. It shows the address passed in the
 * launching Intent, lets the user save a capture of the scroll view or open the phone prompt, and,
 * when the stored activity-time flag is set, pops a dialog offering to open the release list or to
 * share. mAlertView is shared by the dialog code and the back-key handler, which closes an open
 * dialog before it will finish the screen.
 */
package com.nordero.woniu.mainsellingcars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseActivity;
import com.nordero.woniu.utils.ScreenShoot;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.UmShareUtilsNew;
import com.nordero.woniu.utils.sharedUtils;
import com.umeng.socialize.UMShareAPI;

/**
 * 预约卖车成功
 */
public class BookingSellCarActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView scrollviewBooking;
    private Button btClipPic;
    private Button btYyzx;
    private TextView tvAddress;
    private String address;

    private AlertView mAlertView;

    /**
     * Read once when the activity object is built; the screenshot handler appends its fixed file
     * name to this external-storage root.
     */
    String path = Environment.getExternalStorageDirectory().getPath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lml_activity_booking_success);
        initTitle();
        titleTextV.setText("预约卖车");
        // May be null when the launcher sent no address; initView checks for that, so it has to
        // run after this line.
        address = getIntent().getStringExtra("address");
        initView();

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The dialog only appears when the flag is on; otherwise mAlertView stays null, which
        // onKeyDown checks for.
        if (sharedUtils.getIsActivityTime()) {
            isActivityTime();
        }
    }

    private void isActivityTime() {
        // Positions in the click callback follow this array, so 0 is 确定 and 1 is 分享; there is no
        // cancel button, but setCancelable lets the dialog be dismissed.
        mAlertView = new AlertView("", null, null, new String[]{"确定", "分享"},
                null, BookingSellCarActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
            @Override
            public void onAlertItemClick(Object o, int position) {
                if (position == 0) {
                    Intent intent = new Intent(BookingSellCarActivity.this, MyReleaseActivity.class);
                    intent.putExtra("into", "待审核");
                    startActivity(intent);
                    finish();
                } else {
                    // With no stored share info, the share falls back to the logo, share link and
                    // string resources.
                    if (TextUtils.isEmpty(sharedUtils.getShareInfo())) {
                        UmShareUtilsNew.setShareContent(BookingSellCarActivity.this, HttpUrls.logo, HttpUrls.shareUrl,
                                BookingSellCarActivity.this.getResources().getString(R.string.activity_title),
                                BookingSellCarActivity.this.getResources().getString(R.string.activity_content));
                    } else {
                        // The stored value is split on a literal asterisk (escaped because split
                        // takes a regex), and its parts go in the same order as the fallback:
                        // image, link, title, content. For example, "a*b*c*d" gives a, b, c, d.
                        String[] split = sharedUtils.getShareInfo().split("\\*");
                        UmShareUtilsNew.setShareContent(BookingSellCarActivity.this, split[0],
                                split[1], split[2], split[3]);
                    }
                }
            }
        }).setCancelable(true);

        // Inflated with no parent so that AlertView can take it as an extra view inside the
        // dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.sell_car_dialog, null);
        mAlertView.addExtView(view, false);
        mAlertView.show();
    }

    private void initView() {
        scrollviewBooking = (ScrollView) findViewById(R.id.scrollview_booking);
        btClipPic = (Button) findViewById(R.id.bt_clip_pic);
        btYyzx = (Button) findViewById(R.id.bt_yyzx);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        if (!TextUtils.isEmpty(address))
            tvAddress.setText(address);
        btClipPic.setOnClickListener(this);
        btYyzx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clip_pic:
                // 视图截图
                Bitmap bitmap = ScreenShoot.getScrollViewBitmap(this, scrollviewBooking, path + "/DCIM/Camera/scrollview.jpg");
                // A null bitmap is the only sign of failure that is checked here.
                if (bitmap != null)
                    ToastUtils.showShort("截取成功,保存到相册");
                else
                    ToastUtils.showShort("截取失败");
                break;
            case R.id.bt_yyzx:
                SystemUtils.phoneNumberAlert(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so it can finish share flows launched
        // from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes a showing dialog and only finishes the screen when none is open;
            // in both cases it returns false.
            if (mAlertView != null && mAlertView.isShowing()) {
                mAlertView.dismiss();
            }
            else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
