/*
 * Previews a cropped image read from the file path in the "cropImagePath" extra and lets the user
 * keep or drop it. Saving broadcasts the path under BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA and
 * finishes; cancelling only finishes, so a receiver of that action hears only about kept images.
 */
package com.nordero.woniu.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.BroadcastUtils;

public class CameraIsSaveActivity extends BaseActivity implements View.OnClickListener {

    private String cropImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_issave_layout);
        cropImagePath = getIntent().getStringExtra("cropImagePath");
        // With no path there is nothing to preview, so the screen closes before any view is wired
        // up.
        if (TextUtils.isEmpty(cropImagePath)) {
            finish();
        } else {
            initView(cropImagePath);
        }
    }

    private void initView(String cropImagePath) {
        initTitle();
        goBack.setOnClickListener(this);
        titleTextV.setText("保存图片");
        setPageName();

        ImageView save_image = findViewById(R.id.save_image);
        // decodeFile returns null when the file cannot be decoded, in which case the ImageView
        // stays blank.
        save_image.setImageBitmap(BitmapFactory.decodeFile(cropImagePath));

        findViewById(R.id.cancel_camera).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                onBackPressed();
                break;
            case R.id.cancel_camera:
                finish();
                break;
            case R.id.save:
                Intent intent = new Intent();
                intent.setAction(BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA);
                intent.putExtra("cropImagePath", cropImagePath);
                sendBroadcast(intent);
                finish();
                break;
        }
    }
}
