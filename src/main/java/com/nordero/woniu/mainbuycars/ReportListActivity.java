/*
 * Shows the key results of an inspection report. The JSON string passed as the "jsonobject" extra
 * is parsed into categories held in the static mOfentitys list, each with a flattened list of
 * check items and a pass/fail summary. Tapping a category opens OutFromsChildActivity with that
 * category's entity and its position. Because mOfentitys is static, every instance shares it, and
 * each parse replaces its contents.
 */
package com.nordero.woniu.mainbuycars;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.OutFromAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.entity.OutfromChildEntity;
import com.nordero.woniu.entity.OutfromsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述： 检测报告关键信息页
 */
public class ReportListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Rebuilt for each category during parsing; afterwards it holds the last category's items.
     */
    private ArrayList<OutfromChildEntity> mClentitys;
    public static ArrayList<OutfromsEntity> mOfentitys = new ArrayList<OutfromsEntity>();
    private ArrayList<MainBannerEntity> mImages = new ArrayList<MainBannerEntity>();
    private OutFromAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_report_list_layout);
        initTitle();
        goBack.setOnClickListener(this);
        titleTextV.setText("检测项");
        setPageName();
        ListView listview = (ListView) findViewById(R.id.report_list);
        mAdapter = new OutFromAdapter(this);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
        String jsonobject = getIntent().getStringExtra("jsonobject");
        // Any exception during parsing is only printed. Categories added before the exception stay
        // in mOfentitys, but the adapter is not given the list.
        try {
            JSONObject obj = new JSONObject(jsonobject);
            parseReport(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseReport(JSONObject obj) {
        // Cleared first so that a second parse does not append to categories from an earlier
        // report.
        mOfentitys.clear();
        JSONArray data = obj.optJSONArray("data");
        String report = obj.optString("report");
        for (int i = 0; i < data.length(); i++) {
            OutfromsEntity outfromsEntity = new OutfromsEntity();
            outfromsEntity.name = data.optJSONObject(i).optString("name");
            JSONArray array = data.optJSONObject(i).optJSONArray("children");
            mClentitys = new ArrayList<OutfromChildEntity>();
            String names = "";
            // An item with no nested children becomes one entry numbered j+1. An item with nested
            // children is replaced by those children, numbered k+1, and the first of them carries
            // the title "j+1.name". Example: [A, B with [x, y]] gives A numbered 1, x numbered 1
            // and titled 2.B, and y numbered 2.
            for (int j = 0; j < array.length(); j++) {
                JSONObject jsonObject = array.optJSONObject(j);
                JSONArray jsonArray = jsonObject.optJSONArray("children");
                if(jsonArray.length() == 0){
                    OutfromChildEntity mCentity = new OutfromChildEntity();
                    mCentity.numberLin = 1 + j + "";
                    mCentity.name = jsonObject.optString("name");
                    mCentity.id = jsonObject.optString("id");
                    // isCheck is the inverse of ispass, so true marks a failed check, and a
                    // missing ispass also counts as failed.
                    mCentity.isCheck = !jsonObject.optBoolean("ispass");
                    mClentitys.add(mCentity);
                }else {
                    names = (j + 1) + "." + jsonObject.optString("name");
                    for (int k = 0; k < jsonArray.length(); k++) {
                        OutfromChildEntity mCentity = new OutfromChildEntity();
                        if(k == 0) {
                            mCentity.title = names;
                        }
                        mCentity.numberLin = 1 + k + "";
                        mCentity.name = jsonArray.optJSONObject(k).optString("name");
                        mCentity.id = jsonArray.optJSONObject(k).optString("id");
                        mCentity.isCheck = !jsonArray.optJSONObject(k).optBoolean("ispass");
                        mClentitys.add(mCentity);
                    }
                }
            }
            // names holds the title of the last item in this category that had nested children, or
            // stays empty when none did.
            outfromsEntity.names=names;
            outfromsEntity.setChildren(mClentitys);
            mOfentitys.add(outfromsEntity);
        }
        String names = "";
        int num = 0;
        //遍历所有的检测项每一列有几项不通过，计算给number赋值
        for (int i = 0; i < mOfentitys.size(); i++) {
            ArrayList<OutfromChildEntity> mOfentityss = mOfentitys.get(i).getChildren();
            num = 0;
            int index = 0;
            for (int x = 0; x < mOfentityss.size(); x++) {
                if (mOfentityss.get(x).isCheck) {
                    if((i == 0)){
                        index++;
                        names += "\t" + index + "." + mOfentityss.get(x).name + "(该项有异常)\n";
                    }
                    num++;
                }
            }
            if(num == 0) {
                mOfentitys.get(i).number = "全部通过";
            }else{
                mOfentitys.get(i).number = num + "条不通过";
            }
        }
        // The list is bound after every number is set, so the rows show their summaries.
        mAdapter.onBoundData(mOfentitys);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes mOfentitys directly, because this list has no header view.
        OutfromsEntity out = mOfentitys.get(position);
        Intent intent = new Intent(ReportListActivity.this,
                OutFromsChildActivity.class);
        intent.putExtra("children", out);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            onBackPressed();
        }
    }

}
