/*
 * Lets the user pick one car from the list passed in by the caller. onCreate keeps only cars with
 * state 3 and marks each one clickable by the flag that tag selects: 1 combination status, 2 GPS
 * status, 3 detect status, 4 LBS status. It then sorts so that cars with that flag set come first.
 * A tap on a clickable car returns it under "authCarInfoEntity" with result code 100. Filtering
 * and sorting both have to finish before initView, because the adapter is bound to the list as it
 * stands then.
 */
package com.nordero.woniu.mainhome.gpspay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.SelectRZcarsAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择认证车辆
 */

public class SelectRZcarsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mRefreshListview;
    private ListView mListview;

    private ArrayList<AuthCarInfoEntity> mAuthCarInfoEntities = new ArrayList<>();
    private SelectRZcarsAdapter selectRZcarsAdapter;

    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_selectcar);

        mAuthCarInfoEntities.clear();
        // The caller's list replaces the empty field list, so clearing the field list beforehand
        // has no lasting effect.
        mAuthCarInfoEntities = (ArrayList<AuthCarInfoEntity>) getIntent().getSerializableExtra("authCarInfoEntities");
        // Tag defaults to 1, so a caller that sends no tag gets the combination-status rules.
        tag = getIntent().getIntExtra("tag", 1);
        // Returns a new list holding only state-3 cars. The clickable flag is set on the entries
        // themselves, and a tag outside 1 to 4 yields an empty list.
        mAuthCarInfoEntities = setClickable(mAuthCarInfoEntities, tag);

        // Each sort uses the same flag that setClickable used for this tag, so selectable cars
        // rise to the top.
        if (tag == 1) {//排序
            mAuthCarInfoEntities = sortAuthCarInfoByCombine(mAuthCarInfoEntities);
        } else if (tag == 2) {
            mAuthCarInfoEntities = sortAuthCarInfoByGps(mAuthCarInfoEntities);

        } else if (tag == 3) {
            mAuthCarInfoEntities = sortAuthCarInfoByDetect(mAuthCarInfoEntities);

        } else if (tag == 4) {
            mAuthCarInfoEntities = sortAuthCarInfoByLbs(mAuthCarInfoEntities);
        }

        initView();
        setPageName();
        for (AuthCarInfoEntity authCarInfo : mAuthCarInfoEntities) {
            Log.e("authCarInfo", authCarInfo.toString());
        }
    }

    private void initView() {
        initTitle();

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectRZcarsActivity.this.finish();
            }
        });
        titleTextV.setText("选择车辆");

        mRefreshListview = findViewById(R.id.refresh_selectcar_listview);
        mListview = mRefreshListview.getRefreshableView();
        // The adapter also gets the tag and is bound to the already filtered and sorted list.
        selectRZcarsAdapter = new SelectRZcarsAdapter(this, tag);
        mListview.setAdapter(selectRZcarsAdapter);
        mListview.setOnItemClickListener(this);
        selectRZcarsAdapter.onBoundData(mAuthCarInfoEntities);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // One is subtracted because the pull-to-refresh list places a header row before the data
        // rows in the positions it reports.
        AuthCarInfoEntity authCarInfo = mAuthCarInfoEntities.get(position - 1);

        if (authCarInfo.isClickable()) {
            Intent intent = new Intent();
            intent.putExtra("authCarInfoEntity", authCarInfo);
            // Result code 100 is what PayServiceActivity checks for. A non-clickable car only
            // shows a toast and keeps this screen open.
            setResult(100, intent);
            finish();
        } else {
            ToastUtils.showShort("不可选择此车辆");
        }
    }

    //  按组合状态排序
    private ArrayList<AuthCarInfoEntity> sortAuthCarInfoByCombine(ArrayList<AuthCarInfoEntity> authCarInfoEntities) {
        // Sorts descending on the flag. For example, compare(A without the flag, B with it) gives
        // 1 - 0 = 1, so B is placed before A. The list is already limited to state 3, so the state
        // check passes here, and equal flags return 0, which keeps the server order because
        // Collections.sort is stable.
        Collections.sort(authCarInfoEntities, new Comparator<AuthCarInfoEntity>() {
            @Override
            public int compare(AuthCarInfoEntity authCarInfo, AuthCarInfoEntity authCarInfo2) {
                if (authCarInfo.getState() == 3) {
                    int combine = authCarInfo.isCombinationStatus() == true ? 1 : 0;
                    int combine2 = authCarInfo2.isCombinationStatus() == true ? 1 : 0;
                    if (combine != combine2) {
                        return combine2 - combine;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        });
        return authCarInfoEntities;
    }

    //  按北斗定位状态排序
    private ArrayList<AuthCarInfoEntity> sortAuthCarInfoByGps(ArrayList<AuthCarInfoEntity> authCarInfoEntities) {
        // Same scheme as the combination sort, but keyed on GPS status. Used for tag 2, the
        // payment flow.
        Collections.sort(authCarInfoEntities, new Comparator<AuthCarInfoEntity>() {
            @Override
            public int compare(AuthCarInfoEntity authCarInfo, AuthCarInfoEntity authCarInfo2) {
                if (authCarInfo.getState() == 3) {
                    int gps = authCarInfo.isCarGpsStatus() == true ? 1 : 0;
                    int gps2 = authCarInfo2.isCarGpsStatus() == true ? 1 : 0;
                    if (gps != gps2) {
                        return gps2 - gps;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        });
        return authCarInfoEntities;
    }

    //  按检测状态排序
    private ArrayList<AuthCarInfoEntity> sortAuthCarInfoByDetect(ArrayList<AuthCarInfoEntity> authCarInfoEntities) {
        // Has no state check, but the input already holds only state-3 cars, so the ordering
        // matches the other sorts.
        Collections.sort(authCarInfoEntities, new Comparator<AuthCarInfoEntity>() {
            @Override
            public int compare(AuthCarInfoEntity authCarInfo, AuthCarInfoEntity authCarInfo2) {
                int detect = authCarInfo.isDetectSatus() == true ? 1 : 0;
                int detect2 = authCarInfo2.isDetectSatus() == true ? 1 : 0;
                return detect2 - detect;
            }
        });
        return authCarInfoEntities;
    }

    //  按LBS状态排序
    private ArrayList<AuthCarInfoEntity> sortAuthCarInfoByLbs(ArrayList<AuthCarInfoEntity> authCarInfoEntities) {
        // Same scheme again, keyed on LBS status. Used for tag 4.
        Collections.sort(authCarInfoEntities, new Comparator<AuthCarInfoEntity>() {
            @Override
            public int compare(AuthCarInfoEntity authCarInfo, AuthCarInfoEntity authCarInfo2) {
                if (authCarInfo.getState() == 3) {
                    int combine = authCarInfo.isLbsStatus() == true ? 1 : 0;
                    int combine2 = authCarInfo2.isLbsStatus() == true ? 1 : 0;
                    if (combine != combine2) {
                        return combine2 - combine;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        });
        return authCarInfoEntities;
    }

    //  筛选已认证车辆并设置是否可选
    private ArrayList<AuthCarInfoEntity> setClickable(ArrayList<AuthCarInfoEntity> authCarInfoEntities, int tag) {

        // A fresh list is built so that cars with any state other than 3 are dropped. Every kept
        // car gets its clickable flag set explicitly, so no earlier value carries over.
        ArrayList<AuthCarInfoEntity> authcarInfoList = new ArrayList<>();
        authcarInfoList.clear();

        if (tag == 1) {
            for (int i = 0; i < authCarInfoEntities.size(); i++) {
                AuthCarInfoEntity authCarInfo = authCarInfoEntities.get(i);
                if (authCarInfo.getState() == 3) {
                    if (authCarInfo.isCombinationStatus()) {
                        authCarInfo.setClickable(true);
                    } else {
                        authCarInfo.setClickable(false);
                    }
                    authcarInfoList.add(authCarInfo);
                }
            }
        } else if (tag == 2) {
            for (int i = 0; i < authCarInfoEntities.size(); i++) {
                AuthCarInfoEntity authCarInfo = authCarInfoEntities.get(i);
                if (authCarInfo.getState() == 3) {
                    if (authCarInfo.isCarGpsStatus()) {
                        authCarInfo.setClickable(true);
                    } else {
                        authCarInfo.setClickable(false);
                    }
                    authcarInfoList.add(authCarInfo);
                }
            }
        } else if (tag == 3) {
            for (int i = 0; i < authCarInfoEntities.size(); i++) {
                AuthCarInfoEntity authCarInfo = authCarInfoEntities.get(i);
                if (authCarInfo.getState() == 3) {
                    if (authCarInfo.isDetectSatus()) {
                        authCarInfo.setClickable(true);
                    } else {
                        authCarInfo.setClickable(false);
                    }
                    authcarInfoList.add(authCarInfo);
                }
            }
        } else if (tag == 4) {
            for (int i = 0; i < authCarInfoEntities.size(); i++) {
                AuthCarInfoEntity authCarInfo = authCarInfoEntities.get(i);

                int state = authCarInfo.getState();
                if (state == 3) {
                    boolean isLbs = authCarInfo.isLbsStatus();
                    if (isLbs) {
                        authCarInfo.setClickable(true);
                    } else if (state == 3 && !isLbs) {
                        authCarInfo.setClickable(false);
                    }
                    authcarInfoList.add(authCarInfo);
                }
            }
        }

        return authcarInfoList;

    }


}
