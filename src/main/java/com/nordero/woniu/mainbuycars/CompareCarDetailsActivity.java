/*
 * Shows a side-by-side comparison of two trucks, built from the JSON string in the intent extra
 * "data". initData splits that JSON into three lists. dataTop holds one entry per group, together
 * with the index of the group's first row in dataBottom. dataBottom holds every row, and dataEqual
 * holds only the rows whose isEqual flag is false. A horizontal top list shows the group names,
 * and tapping a name scrolls the vertical bottom list to that group. As the bottom list scrolls,
 * the floating label callback calls getCurrentName, which highlights the matching group on top.
 * The bt_open button swaps the bottom list between all rows and differing rows, and isAll records
 * which one is shown.
 */
package com.nordero.woniu.mainbuycars;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.BaseQuickAdapter;
import com.nordero.woniu.entity.CompareCaEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.SystemUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.FloatingDecoration;

public class CompareCarDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * True while the bottom list shows dataBottom and false while it shows dataEqual; onClick
     * flips it, and the label and scroll code read it to pick a list.
     */
    boolean isAll = true;
    private RecyclerView recyclerViewBottom;
    private CompareCarDetailsAdapter detailsAdapter;
    private CompareCarDetailsBottomAdapter detailsAdapterBottom;
    private ArrayList<CompareCaEntity> dataTop = new ArrayList<>();
    private ArrayList<CompareCaEntity> dataBottom = new ArrayList<>();
    /**
     * Holds the same entity objects as dataBottom, but only the rows whose isEqual flag is false.
     */
    private ArrayList<CompareCaEntity> dataEqual = new ArrayList<>();
    private TextView mTitleLeft;
    private TextView mTitleRight;
    private TextView mBtOpen;
    private TextView mBtLeft;
    private TextView mBtRight;
    private ImageView ivLeft;
    private ImageView ivRight;
    private View view1;
    private View view2;
    private View view3;
    /**
     * Truck ids read from truckOne and truckTwo, passed to phoneNumberAlert by the left and right
     * buttons.
     */
    private String mLeftId;
    private String mRightId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparecar_details_layout);
        initView();
    }

    private void initView() {
        mTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        mTitleRight = (TextView) findViewById(R.id.tv_title_right);
        mBtOpen = (TextView) findViewById(R.id.bt_open);
        mBtLeft = (TextView) findViewById(R.id.bt_left);
        mBtRight = (TextView) findViewById(R.id.bt_right);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        mBtOpen.setOnClickListener(this);
        mBtLeft.setOnClickListener(this);
        mBtRight.setOnClickListener(this);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);



        // Must run after ivLeft, ivRight, mTitleLeft and mTitleRight are looked up, because
        // setCarInfo writes into them. It also fills the lists before the adapters below are built
        // on them.
        initData();
        initTitle();
        titleTextV.setText("车辆对比");
        recyclerView = (RecyclerView) findViewById(R.id.rl_top);
        goBack.setOnClickListener(this);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutmanager);
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        detailsAdapter = new CompareCarDetailsAdapter(dataTop);
        recyclerView.setAdapter(detailsAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        detailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

               // Each group stores the index of its first row in dataBottom, so tapping a group
               // scrolls the list to that row; the differences-only list scrolls to the group's
               // first shown row.
               int target = dataTop.get(position).getPostion();
               // In differences-only mode the stored index points into dataBottom, so the group's
               // first row is found in dataEqual by name instead. For example, if every row of a
               // group is equal, the group has no row in dataEqual, target stays -1 and the tap
               // does nothing.
               if (!isAll) {
                   target = -1;
                   for (int k = 0; k < dataEqual.size(); k++) {
                       if (dataEqual.get(k).getName().equals(dataTop.get(position).getName())) {
                           target = k;
                           break;
                       }
                   }
                   if (target < 0) {
                       return;
                   }
               }
               recyclerViewBottom.smoothScrollToPosition(target);
            }
        });
        recyclerViewBottom = (RecyclerView) findViewById(R.id.rl_bottom);
        LinearLayoutManager layoutmanagerBottom = new LinearLayoutManager(this);
        recyclerViewBottom.setLayoutManager(layoutmanagerBottom);
        layoutmanagerBottom.setOrientation(LinearLayoutManager.VERTICAL);
        //----实现悬浮
        FloatingDecoration decoration = new FloatingDecoration(this, new FloatingDecoration.DecorationCallback() {
            @Override
            public String getGroupLabel(int position) {
                // The label comes from whichever list is on screen. A position past the end falls
                // back to the last row's group, which assumes the shown list is not empty.
                ArrayList<CompareCaEntity> shown = isAll ? dataBottom : dataEqual;
                if (shown.size()<=position){
                    return  "●  "+shown.get(shown.size()-1).getName();
                }else {
                    // Runs on every valid label request so the top bar follows the row under
                    // the floating header.
                    getCurrentName(position);
                    return  "●  "+shown.get(position).getName();
                }

            }
        });
        recyclerViewBottom.addItemDecoration(decoration);
        // Starts on dataBottom, matching the initial isAll of true.
        detailsAdapterBottom = new CompareCarDetailsBottomAdapter(dataBottom);
        recyclerViewBottom.setAdapter(detailsAdapterBottom);


    }

    private void initData() {

        String data = getIntent().getStringExtra("data");
        try {
            // Expects truckOne, truckTwo and compareResult. compareResult is an array of groups,
            // each with a groupName and a data array of rows holding title, a two-element value
            // array and isEqual.
            JSONObject dataObj = new JSONObject(data);
            JSONObject truckOne = dataObj.optJSONObject("truckOne");
            JSONObject truckTwo = dataObj.optJSONObject("truckTwo");
            setCarInfo(truckOne, ivLeft, mTitleLeft);
            setCarInfo(truckTwo, ivRight, mTitleRight);
            mLeftId = truckOne.optString("id");
            mRightId = truckTwo.optString("id");
            JSONArray compareResult = dataObj.optJSONArray("compareResult");
            for (int j = 0; j < compareResult.length(); j++) {
                JSONObject jsonObject = compareResult.optJSONObject(j);
                CompareCaEntity entity1 = new CompareCaEntity();
                entity1.setName(jsonObject.optString("groupName"));
                // Records the group's start index before its rows are appended. For example, if
                // group A has 3 rows and group B follows, A gets 0 and B gets 3.
                entity1.setPostion(dataBottom.size());
                dataTop.add(entity1);
                JSONArray data1 = jsonObject.optJSONArray("data");
                for (int i = 0; i < data1.length(); i++) {
                    JSONObject jsonObject1 = data1.optJSONObject(i);
                    CompareCaEntity entity2 = new CompareCaEntity();
                    // Every row carries its group's name, which getGroupLabel, getCurrentName and
                    // the top-list click compare against.
                    entity2.setName(jsonObject.optString("groupName"));
                    entity2.setTitle(jsonObject1.optString("title"));
                    JSONArray left = jsonObject1.optJSONArray("value");
                    // The first element fills the left column and the second fills the right;
                    // optString yields an empty string if an element is absent.
                    entity2.setLeftTitle(left.optString(0));
                    entity2.setRightTitle(left.optString(1));
                    boolean isEqual = jsonObject1.optBoolean("isEqual");
                    entity2.setEqual(isEqual);
                    if (!isEqual) {
                        dataEqual.add(entity2);
                    }

                    dataBottom.add(entity2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前位置同步顶部分组的选中状态
     *
     * @param position
     */


    public void getCurrentName(int position) {
        // Position 0 resets the top list to its first group and sets the five header views to 0,
        // which is View.VISIBLE. At any other position the top list moves only when the row starts
        // a new group. For example, with rows [A, A, B] and position 2, B differs from A, so B's
        // index in dataTop is scrolled to and selected, and the header views are hidden.
        ArrayList<CompareCaEntity> entities = isAll ? dataBottom : dataEqual;
        String currentTag = "";
        if (position == 0) {
            recyclerView.scrollToPosition(0);
            detailsAdapter.setSelectPosition(0);
            setVisivility(0);
        } else {
            currentTag = entities.get(position).getName();
            String prefix = entities.get(position - 1).getName();
            // The row belongs to the same group as the row before it, so the selection is left
            // unchanged.
            if (prefix.equals(currentTag)) {

            } else {
                for (int k = 0; k < dataTop.size(); k++) {
                    if (currentTag.equals(dataTop.get(k).getName())) {
                        recyclerView.smoothScrollToPosition(k);
                        detailsAdapter.setSelectPosition(k);
                        setVisivility(View.GONE);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 设置车辆信息
     *
     * @param truckOne
     */
    public void setCarInfo(JSONObject truckOne, ImageView imageView, TextView textView) {
        String image = truckOne.optString("imgThumbnail");
        // Strips every "$$" from the title before showing it.
        String title = truckOne.optString("title").replace("$$", "").trim();
        ImageLoaderUtils.displayCarDetail(image, imageView);
        textView.setText(title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.bt_open:
                // The branch tests the old mode; isAll is flipped only after the data and button
                // text have changed. The top selection is reset to group 0 in both directions.
                if (isAll) {
                    detailsAdapterBottom.setNewData(dataEqual);
                    mBtOpen.setText("查看全部");
                } else {
                    detailsAdapterBottom.setNewData(dataBottom);
                    mBtOpen.setText("查看不同");
                }
                detailsAdapter.setSelectPosition(0);
                isAll = !isAll;

                break;
            case R.id.bt_left:
                // Opens the alert for the left truck's id; the "1" and the title string are passed
                // through unchanged.
                SystemUtils.phoneNumberAlert(this, "1", mLeftId, "车辆详情");
                break;
            case R.id.bt_right:
                SystemUtils.phoneNumberAlert(this, "1", mRightId, "车辆详情");
                break;
        }
    }

    /**
     * 设置View 隐藏显示
     */
    public void setVisivility(int visivility) {
        // Shows or hides all five views together with one visibility value.
        view1.setVisibility(visivility);
        view2.setVisibility(visivility);
        view3.setVisibility(visivility);
        ivLeft.setVisibility(visivility);
        ivRight.setVisibility(visivility);
    }
}
