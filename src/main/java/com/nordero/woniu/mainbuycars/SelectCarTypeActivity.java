/*
 * Shows a grid of truck types as single-choice cards and reports the chosen type's id and name.
 * onCreate reads the sellingcarsTag, position and id extras, builds the views and then fills the
 * grid. The tag decides which entry starts checked, and with tag 2 the list is cut to ten types.
 * The Next button either opens OwnSellCarActivity (tag 1) or hands the choice back to the caller
 * with result code 400 and closes. A finish broadcast receiver is registered in onCreate and
 * removed in onDestroy, so another screen can close this one.
 */
package com.nordero.woniu.mainbuycars;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.SelectedCarTypeAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.mainsellingcars.OwnSellCarActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.ToastUtils;

import java.util.ArrayList;

public class SelectCarTypeActivity extends BaseActivity implements View.OnClickListener, BroadcastUtils.IReceiver {
    private Button btnNext;
    private GridView gridView;
    private SelectedCarTypeAdapter mAdapter;
    /**
     * Items are built from the two arrays below. Grid clicks flip isChecked on these objects and
     * then call mAdapter.onBoundData so the grid shows the change.
     */
    private ArrayList<CarCacheEntity> entitys = new ArrayList<>();
    //1==卖车 0=找车
    private int sellingcarsTag = -1;
    /**
     * Index that starts checked when the tag is 0. It is -1 when the extra is absent, which
     * matches no entry.
     */
    private int position;
    /**
     * Id passed in by the caller. Under tag 2 it picks the preselected type, and it lets Next skip
     * returning a result when the choice is unchanged.
     */
    private String mId = "";

    /**
     * Parallel to strCarTypeId: index i of each array describes the same type, and initCarTypeData
     * walks both up to strCarTypeId.length.
     */
    private String[] strCarTypeName = {"牵引车", "载货车", "挂车", "自卸车", "混凝土搅拌车", "散装物料车", "油罐车", "冷藏车", "洒水车", "混凝土泵车", "吊车", "其他车型"};
    private String[] strCarTypeId = new String[]{"4", "6", "12", "13", "7", "15", "16", "17", "18", "20", "19", "14"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_select_cartype);
        sellingcarsTag = getIntent().getIntExtra("sellingcarsTag", -1);
        // Tag 2 replaces both arrays with ten-entry versions that leave out 挂车 and 其他车型, keeping
        // the two aligned by index.
        if (sellingcarsTag == 2) {
            strCarTypeName = new String[]{"牵引车", "载货车", "自卸车", "混凝土搅拌车", "散装物料车", "油罐车",
                    "冷藏车", "洒水车", "混凝土泵车", "吊车"};
            strCarTypeId = new String[]{"4", "6", "13", "7", "15", "16", "17", "18", "20", "19"};
        }
        position = getIntent().getIntExtra("position", -1);
        mId = getIntent().getStringExtra("id");
        // initView must run before initOnClick, which wires the btnNext found there, and before
        // initCarTypeData, which sets the adapter on gridView.
        initView();
        initOnClick();
        BroadcastUtils.registerReceiver(this, this, BroadcastUtils.BROADCAST_FINISH);
        initCarTypeData();
    }

    private void initOnClick() {
        goBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    private void initView() {
        initTitle();
        titleTextV.setText("选择车型");
        setPageName();
        btnNext = (Button) findViewById(R.id.btn_select_cartype);
        gridView = (GridView) findViewById(R.id.gv_select_cartype);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped card toggles, so tapping a checked card unchecks it, and every other
                // card is cleared. At most one entry stays checked.
                for (int i = 0; i < entitys.size(); i++) {
                    if (i == position) {
                        entitys.get(i).isChecked = !entitys.get(i).isChecked;
                    } else {
                        entitys.get(i).isChecked = false;
                    }
                }
                mAdapter.onBoundData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String carTypeId = "";
        String carTypeName = "";
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_select_cartype:
                int i = 0;
                // Counts the checked entries and keeps the last one's id and name. Under the
                // grid's single-choice rule this is the only selection.
                for (CarCacheEntity entity : entitys) {
                    if (entity.isChecked) {
                        i++;
                        carTypeId = entity.id;
                        carTypeName = entity.title;
                    }
                }
                if (i == 0) {
                    ToastUtils.showShort("请选择一个车型");
                } else {
                    // Tag 1 opens OwnSellCarActivity with the chosen id and name and does not
                    // finish, so this screen stays below it.
                    if (sellingcarsTag == 1) {
                        intent = new Intent(SelectCarTypeActivity.this, OwnSellCarActivity.class);
                        intent.putExtra("carTypeId", carTypeId);
                        intent.putExtra("carTypeName", carTypeName);
                        startActivity(intent);
                    } else {
                        // If the choice equals the id the caller sent, the screen finishes without
                        // setResult. For example, mId "6" with the 载货车 card checked returns no
                        // data.
                        if (!TextUtils.isEmpty(mId)) {
                            if (mId.equals(carTypeId)) {
                                finish();
                                return;
                            }
                        }
                        intent = new Intent();
                        intent.putExtra("carTypeId", carTypeId);
                        intent.putExtra("carTypeName", carTypeName);
                        // The result code is 400, not RESULT_OK, and the extras carry the chosen
                        // id and name.
                        setResult(400, intent);
                        finish();
                    }
                }
                break;
        }
    }

    private void initCarTypeData() {
        entitys.clear();
        for (int i = 0; i < strCarTypeId.length; i++) {
            CarCacheEntity entity = new CarCacheEntity();
            entity.title = strCarTypeName[i];
            entity.id = (strCarTypeId[i]);
            // The tag sets the starting check state: 1 checks the first type, 0 checks the index
            // in position, and 2 checks the type whose id equals mId. Any other tag leaves
            // isChecked as the entity sets it.
            if (sellingcarsTag == 1) {   //卖车
                if (i == 0) {
                    entity.isChecked = (true);
                } else {
                    entity.isChecked = (false);
                }
            } else if (sellingcarsTag == 0) {  //找车
                if (i == position) {
                    entity.isChecked = true;
                } else {
                    entity.isChecked = false;
                }
            } else if (sellingcarsTag == 2) { //详情修改车型
                if (mId.equals(strCarTypeId[i])) {
                    entity.isChecked = true;
                } else {
                    entity.isChecked = false;
                }
            }

            entitys.add(entity);
        }
        mAdapter = new SelectedCarTypeAdapter(this, entitys);
        gridView.setAdapter(mAdapter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BroadcastUtils.BROADCAST_FINISH)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        BroadcastUtils.unRegisterReceiver(this);
    }
}
