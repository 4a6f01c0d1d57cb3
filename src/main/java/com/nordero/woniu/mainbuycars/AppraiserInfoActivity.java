/*
 * Shows a read-only profile of an inspector, built from a JSON string passed in the intent extra
 * "info". The text fields and an optional rounded image are filled in once, and the title's back
 * button goes back.
 */
package com.nordero.woniu.mainbuycars;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.ImageLoaderUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraiserInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_apptaiser_info_layout);
        // Passed straight through; if the extra is missing, JSON parsing fails and is caught in
        // initView.
        String info = getIntent().getStringExtra("info");
        initView(info);
    }

    private void initView(String info) {
        initTitle();
        goBack.setOnClickListener(this);
        titleTextV.setText("检测师信息");
        setPageName();

        try {
            // If parsing fails, the rest of this block is skipped and every field keeps its layout
            // default. Missing keys give empty text, and the count then shows only "辆".
            JSONObject json = new JSONObject(info);
            ((TextView)findViewById(R.id.name)).setText(json.optString("name"));
            ((TextView)findViewById(R.id.papers)).setText(json.optString("certifino"));
            ((TextView)findViewById(R.id.phone)).setText(json.optString("mobile"));
            ((TextView)findViewById(R.id.address)).setText(json.optString("address"));
            ((TextView)findViewById(R.id.company)).setText(json.optString("companyname"));
            ((TextView)findViewById(R.id.count)).setText(json.optString("truckcount")+"辆");
            ImageView image = (ImageView)findViewById(R.id.image);
            // The image loader is called only for a non-empty URL, so the view keeps its layout
            // image otherwise.
            if (!TextUtils.isEmpty(json.optString("simage"))) {
                ImageLoaderUtils.displayFillet(json.optString("simage"), image);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Uses onBackPressed rather than finish, so any back handling in the base class
                // also runs.
                onBackPressed();
                break;
        }
    }
}
