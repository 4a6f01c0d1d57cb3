/*
 * Lets the user pick either a vehicle use or a vehicle condition from options fetched from the
 * server, chosen by the int "tag" extra (0 for use, 1 for condition). onCreate reads the tag and
 * sets the title, attaches the adapter and listeners, then starts the request. onSuccess fills
 * only the list matching the tag, and onFinish binds that list to the adapter. A tap returns the
 * chosen text under "str" with result code 0 and closes the screen.
 */
package com.nordero.woniu.mainhome.mainevaluation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.EvaluactionOptionsAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆用途/车况
 */
public class EvaluactionOptinsActivity extends BaseActivity
{

    private ListView listView;
    private EvaluactionOptionsAdapter mAdapter;
    private ArrayList<String> useList = new ArrayList<>();
    private ArrayList<String> conditionList = new ArrayList<>();
    /**
     * Holds -1 when the extra is missing, in which case no title is set, nothing is parsed and the
     * adapter is never bound.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_evaluaction_options);
        initTitle();
        tag = getIntent().getIntExtra("tag", -1);
        if (tag == 0)
        {
            titleTextV.setText("车辆用途");
        } else if (tag == 1)
        {
            titleTextV.setText("车况");
        }
        listView = (ListView) FD(R.id.listview_evaluaction_options);
        mAdapter = new EvaluactionOptionsAdapter(this);
        listView.setAdapter(mAdapter);
        initClickListener();
        initData();
    }

    private void initClickListener()
    {
        goBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing here sets no result, so the caller gets a null Intent back.
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String str = "";
                // Indexes the same list that onFinish bound to the adapter, so positions line up;
                // with any other tag the empty string is returned.
                if (tag == 0)
                {
                    str = useList.get(position);
                } else if (tag == 1)
                {
                    str = conditionList.get(position);
                }
                Intent intent = new Intent();
                intent.putExtra("str", str);
                // Result code 0 is what MainEvaluationActivity checks in onActivityResult,
                // together with its request code, to decide which field to fill.
                setResult(0, intent);
                finish();
            }
        });
    }

    private void initData()
    {
        HttpRequestUtils.doHttpEvaluationData(new LodingAsyncHttpResponseHandler(this)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                super.onSuccess(statusCode, headers, responseBody);
                try
                {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Only resCode 1 counts as success; any other value leaves both lists empty,
                    // and a body that is not a JSON object throws JSONException, which is only
                    // printed.
                    if (jsonObject.optInt("resCode") == 1)
                    {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (tag == 0)
                        {
                            JSONArray useL = data.optJSONArray("useList");
                            for (int i = 0; i < useL.length(); i++)
                            {
                                String s = useL.optString(i);
                                // Entries are appended without clearing, which works because
                                // initData runs once, from onCreate.
                                useList.add(s);
                            }
                        } else if (tag == 1)
                        {
                            JSONArray conditionL = data.optJSONArray("conditionList");
                            for (int i = 0; i < conditionL.length(); i++)
                            {

                                String s = conditionL.optString(i);
                                conditionList.add(s);
                            }
                        }

                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // Binds the list matching the tag; if onSuccess added nothing, the adapter
                // receives an empty list.
                if (tag == 0)
                {
                    mAdapter.onBoundData(useList);
                } else if (tag == 1)
                {
                    mAdapter.onBoundData(conditionList);
                }
            }
        });
    }
}
