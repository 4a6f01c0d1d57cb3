/*
 * Confirms a login requested by another app. The caller passes its package name as the "fromApp"
 * extra, and the screen shows that app's label and icon beside the current user's masked login
 * name and photo. If nobody is logged in, FastLoginActivity is started first under request 101,
 * and a successful login is passed straight back as RESULT_OK. The login button returns RESULT_OK;
 * the back button and back key return RESULT_CANCELED; each of them finishes the screen.
 */
package com.nordero.woniu.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CircleImageView;

public class LoginFromOtherAppActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvOtherapp;
    private TextView mTvOtherAppName;
    private CircleImageView mIvHeader;
    private TextView mTvLoginname;
    private TextView mTvInfo;
    private Button mBtnLogin;

    private String mFromApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_other);

        initView();
        init();
    }


    private void initView() {
        initTitle();
        titleTextV.setText(getString(R.string.app_name)+"登录");
        mIvOtherapp = (ImageView) findViewById(R.id.iv_otherapp);
        mTvOtherAppName = (TextView) findViewById(R.id.tv_other_app_name);
        mIvHeader = (CircleImageView) findViewById(R.id.iv_header);
        mTvLoginname = (TextView) findViewById(R.id.tv_loginname);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mBtnLogin = (Button) findViewById(R.id.btn_login);

        // Must follow the findViewById calls, because the listener is attached to mBtnLogin.
        setListener();
    }

    private void setListener() {
        mBtnLogin.setOnClickListener(this);
        goBack.setOnClickListener(this);
    }

    private void init() {
        mFromApp = getIntent().getStringExtra("fromApp");
        PackageManager manager = this.getPackageManager();
        // With no calling package the screen finishes, but the code below still runs and fills the
        // name and photo views before the finish takes effect.
        if (TextUtils.isEmpty(mFromApp)){
            finish();
        }else{
            if (!sharedUtils.getIsLogin()){
                Intent intent=new Intent(this, FastLoginActivity.class);
                intent.putExtra("fromApp",mFromApp);
                startActivityForResult(intent,101);
            }else{
                try {
                    // Flag 0 requests no extra metadata. An unknown package shows a toast and
                    // finishes the screen.
                    ApplicationInfo info= manager.getApplicationInfo(mFromApp,0);
                    mTvOtherAppName.setText(info.loadLabel(manager).toString());
                    mIvOtherapp.setImageDrawable(info.loadIcon(manager));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("来源应用不存在");
                    finish();
                }
            }
        }


        String loginName = sharedUtils.getloginName();
        // Names of 11 or more characters keep the first three and last four, e.g. "12345678901"
        // becomes "123****8901". Shorter names are shown whole.
        if (loginName.length()>=11) {
            mTvLoginname.setText(loginName.substring(0, 3) + "****" + loginName.substring(loginName.length() - 4, loginName.length()));
        }else{
            mTvLoginname.setText(sharedUtils.getloginName());
        }

        ImageLoaderUtils.display(sharedUtils.getPhoto(),mIvHeader);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_login:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels and consumes the event, the same as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login started in init (request 101) is handled. A failed login finishes without
        // setting a result, so the caller gets the default RESULT_CANCELED. A successful one
        // returns RESULT_OK at once, without waiting for the confirm button.
        if (requestCode!=101){
            return;
        }
        if (resultCode!=RESULT_OK){
            finish();
        }else if (requestCode==101&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
