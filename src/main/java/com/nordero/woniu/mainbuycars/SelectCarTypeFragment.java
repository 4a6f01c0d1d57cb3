/*
 * Fragment form of the car-type grid that leads into OwnSellCarActivity. It inflates the layout
 * once, fills a single-choice grid from two parallel arrays and routes the user onward when Next
 * is pressed. Routing depends on login state and the stored sharing permission. A guest goes to
 * FastLoginActivity after static fields on it are set. A logged-in user whose sharing state is "0"
 * gets an alert and stays here. Anyone else opens OwnSellCarActivity. The chosen type's id and
 * name travel as extras in both launches.
 */
package com.nordero.woniu.mainbuycars;

import alertview.AlertView;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.adapter.SelectedCarTypeAdapter;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.mainsellingcars.OwnSellCarActivity;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;

public class SelectCarTypeFragment extends BaseFragment implements View.OnClickListener {

    private Button btnNext;
    private GridView gridView;
    private SelectedCarTypeAdapter mAdapter;
    private ArrayList<CarCacheEntity> entitys = new ArrayList<>();
    //1==卖车 0=找车
    private int sellingcarsTag = -1;
    private int position;
    private String mId = "";
    private AlertView mAlertViewAllow;
    /**
     * Cached root view. onCreateView inflates and initializes it only once and returns the same
     * view on later calls, so the grid's selection is kept.
     */
    private View inflateView;
    /**
     * Status bar placeholder from the layout, handed to initImmersionBar in onViewCreated.
     */
    private View mStatusView;

    /**
     * Index-aligned with strCarTypeId: entry i in both arrays is one type.
     */
    private String[] strCarTypeName = {"牵引车", "载货车", "挂车", "自卸车", "混凝土搅拌车", "散装物料车", "油罐车", "冷藏车", "洒水车", "混凝土泵车", "吊车", "其他车型"};
    private String[] strCarTypeId = new String[]{"4", "6", "12", "13", "7", "15", "16", "17", "18", "20", "19", "14"};

    private void initOnClick() {
        goBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflateView == null) {
            inflateView = View.inflate(getActivity(), R.layout.jmn_activity_select_cartype, null);
            // initView also wires the clicks and loads the grid data, so all setup happens on the
            // first inflation only.
            initView(inflateView);
        }

        return inflateView;
    }

    private void initView(View view) {
        initTitle(view);
        titleTextV.setText("选择车型");
        btnNext = view.findViewById(R.id.btn_select_cartype);
        gridView = view.findViewById(R.id.gv_select_cartype);
        mStatusView = view.findViewById(R.id.status_bar_view);
        goBack.setVisibility(View.GONE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping toggles that card and unchecks every other one, so zero or one type is
                // checked at any time.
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
        // Runs after btnNext and gridView are found, because initOnClick and initCarTypeData use
        // them.
        initOnClick();
        initCarTypeData();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String carTypeId = "";
        String carTypeName = "";
        switch (v.getId()) {
            case R.id.btn_select_cartype:
                int i = 0;
                // The last checked entry wins, and the single-choice grid allows at most one.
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
                    // The login state decides the target. If the user is logged in but the sharing
                    // state is "0", the alert is shown and the method returns without launching
                    // anything.
                    if (sharedUtils.getIsLogin()) {//用户是否登录
                        //是否允许共享个人信息
                        if (sharedUtils.getmAllowState().equals("0")) {
                            mAlertViewAllow = new AlertView("提示" , "请在我的-设置-系统权限和账号安全中开启 允许蜗牛二手货车共享个人信息权限", null,
                                    new String[]{"确定"}, null, getContext(), AlertView.Style.Alert, (o, position1) -> {
                                mAlertViewAllow.dismiss();
                            }).setCancelable(true);
                            mAlertViewAllow.show();
                            return;
                        }
                        intent = new Intent(getActivity(), OwnSellCarActivity.class);
                    } else {
                        // Not logged in: sets the static mark and jumpName on FastLoginActivity
                        // before starting it. The car type extras go on the login intent too.
                        intent = new Intent(getActivity(), FastLoginActivity.class);
                        FastLoginActivity.mark = 0;
                        FastLoginActivity.jumpName = "卖车填写信息";
                    }
                    intent.putExtra("carTypeId", carTypeId);
                    intent.putExtra("carTypeName", carTypeName);
                    startActivity(intent);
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
            // Starting check state: tag 1 checks the first type, tag 0 the index in position, and
            // tag 2 the type matching mId. Otherwise isChecked keeps the entity's own value.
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
        mAdapter = new SelectedCarTypeAdapter(getActivity(), entitys);
        gridView.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mStatusView has already been found.
        initImmersionBar(mStatusView);
    }


}
