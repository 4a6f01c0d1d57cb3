/*
 * Shows the newness-rate entries from a string resource as a list and hands the tapped entry back
 * to the starting activity as a RESULT_OK result before closing. The list bound to the adapter is
 * the same list indexed on tap, so row positions map straight to entries.
 */
package com.nordero.woniu.mainhome.mainevaluation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.CrNessRateAdapter;
import com.nordero.woniu.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Description:车辆成新率 Filesname: CarnewnessRateActivity</p>
 */
public class CarnewnessRateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private String[] newnessRates;
    private List<String> strings;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_newnessrate_layout);
        newnessRates = getResources().getStringArray(R.array.newness_rate);
        initView();
    }

    private void initView()
    {
        initTitle();
        titleTextV.setText("车辆成新率");
        ListView listView = (ListView) FD(R.id.lv_nessrate);
        goBack.setOnClickListener(this);
        CrNessRateAdapter adapter = new CrNessRateAdapter(this);
        listView.setAdapter(adapter);
        // Arrays.asList wraps the resource array as a fixed-size list; keeping it in a field lets
        // onItemClick read the entry at the tapped position.
        strings = Arrays.asList(newnessRates);
        adapter.onBoundData(strings);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back://点击返回键
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        intent.putExtra("name", strings.get(position));
        // The position is sent 1-based as a string, so tapping the third row returns "3" along
        // with that row's text under "name".
        intent.putExtra("position", (position + 1) + "");
        setResult(RESULT_OK, intent);
        finish();
    }
}
