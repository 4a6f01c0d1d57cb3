/*
 * Shows the About Us screen with the app version, a back button that closes it, and zhizhao, which
 * opens ZhiZhaoActivity.
 */
package com.nordero.woniu.mainmy.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.SystemUtils;

public class AboutUsActivity extends BaseActivity {


    private TextView tvVersionCode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_about_us);
        initView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("关于我们");
        setPageName();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvVersionCode = (TextView) findViewById(R.id.tv_aboutus_versioncode);
        // The version name gets a "V" prefix, so "1.2.3" shows as "V1.2.3".
        tvVersionCode.setText("V" + SystemUtils.getVersionName());
    }

    /**
     *  营业执照
     * @param view
     */
    public void zhizhao(View view) {
        // Opened through ActivityUtils without extras and without a result.
        ActivityUtils.startActivity(ZhiZhaoActivity.class);
    }

}
