/*
 * Last step of rebinding the phone number: it shows the new number from the "tel" extra. Every way
 * out, whether the OK button, the title back arrow or the hardware back key, goes through
 * startSettingActivity, which opens SettingActivity and finishes this screen.
 */
package com.nordero.woniu.mainmy.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.mainmy.SettingActivity;

public class ChangeTelResultActivity extends BaseActivity implements View.OnClickListener{


    private TextView tvTel;
    private Button btnOK;

    /**
     * The same request code is used by InputNewCodeActivity.startNewActivity.
     */
    public static final int REQUESTCODE_CHANGE_SUCCESS = 1;

    private boolean isChangeSuccess = false;

    /**
     * Started for a result, so the launching activity's onActivityResult runs when this screen
     * finishes.
     */
    public static void startNewActivity(Activity activity, String tel){
        Intent intent =new Intent(activity, ChangeTelResultActivity.class);
        intent.putExtra("tel",tel);
        activity.startActivityForResult(intent, REQUESTCODE_CHANGE_SUCCESS);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_tel_result);
        initView();
        onclickListener();
    }

    public void initView(){
        initTitle();
        titleTextV.setText("换绑手机");
        tvTel= (TextView) findViewById(R.id.tv_tel);
        btnOK= (Button) findViewById(R.id.btn_ok);
        tvTel.setText(getIntent().getStringExtra("tel"));
    }

    public void onclickListener(){
        goBack.setOnClickListener(this);
        btnOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.btn_ok:
                startSettingActivity();
                break;
            case R.id.title_back:
                startSettingActivity();
                break;
        }
    }

    public void startSettingActivity(){
        // Starts SettingActivity with a plain Intent before finishing, instead of only returning
        // to the previous screen.
        startActivity(new Intent(ChangeTelResultActivity.this, SettingActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is redirected to the same route as the buttons, in place of the
        // default back navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startSettingActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
