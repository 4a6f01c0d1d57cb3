/*
 * Lists the user's prize records. onCreateView only sets up the RecyclerView and its divider.
 * onActivityCreated then attaches an IntegralPresenter, requests the records and sets an adapter
 * that starts with no data. setWinningData unwraps the response and either hands the lucky-record
 * list to the adapter or shows a "no records" empty view, and showNotNetWorke shows a no-network
 * image instead. onDetach detaches the presenter.
 */
package com.nordero.woniu.integral.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.integral.IntegralPresenter;
import com.nordero.woniu.integral.adapter.WinningRecordAdapter;
import com.nordero.woniu.integral.entity.WinningRecordEntity;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.views.RecyclerViewDecoration;

import java.util.List;

/**
 * 中奖纪录界面
 */

public class WinningRecordFragment extends BaseFragment implements WinningRecordView {
    private RecyclerView recyclerView;
    private IntegralPresenter presenter;
    /**
     * Created in getData, so it is null until onActivityCreated; showEmpty and showNotNetWorke
     * both call methods on it.
     */
    private WinningRecordAdapter adapter;

    public static WinningRecordFragment newInstance() {
        Bundle args = new Bundle();
        WinningRecordFragment fragment = new WinningRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_winning_record, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        Drawable divider = ContextCompat.getDrawable(mContext, R.drawable.vertical_decoration);
        recyclerView.addItemDecoration(new RecyclerViewDecoration(DividerItemDecoration.VERTICAL, divider));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData();
    }

    private void getData() {
        presenter = new IntegralPresenter();
        presenter.onAttach(this);
        presenter.doWinningRecord();
        adapter = new WinningRecordAdapter(null);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void showLoading() {
        LoadingFragment.showLodingDialog(mContext);
    }

    @Override
    public void hideLoading() {
        LoadingFragment.dismiss();
    }

    @Override
    public void onError(String error) {
        showMessage(error);
    }

    @Override
    public void showEmpty() {
        hideLoading();
        View view = View.inflate(mContext, R.layout.state_view, null);
        TextView state_text = view.findViewById(R.id.state_text);
        state_text.setText("您还没有获奖记录");
        // The adapter shows this view while it holds no records.
        adapter.setEmptyView(view);
    }

    @Override
    public void showNotNetWorke() {
        hideLoading();
        View view = View.inflate(mContext, R.layout.state_view, null);
        ImageView state_image = view.findViewById(R.id.state_image);
        TextView state_text = view.findViewById(R.id.state_text);
        // Only the no-network image is shown; its text line is hidden.
        state_text.setVisibility(View.GONE);
        state_image.setBackgroundResource(R.drawable.no_network_icon);
        adapter.setEmptyView(view);
    }

    @Override
    public void setWinningData(WinningRecordEntity content) {
        hideLoading();
        // content is null for an empty body, a parse failure or a transport failure.
        WinningRecordEntity.DataBean data = content == null ? null : content.getData();
        // A response without a data part is treated the same as an empty record list.
        if (data != null) {
            List<WinningRecordEntity.DataBean.ScoreLuckyRecordsBean> scoreLuckyRecords = data.getScoreLuckyRecords();
            if (scoreLuckyRecords != null && scoreLuckyRecords.size() > 0) {
                // setNewData replaces any records shown before.
                adapter.setNewData(scoreLuckyRecords);
            } else {
                showEmpty();
            }

        } else {
            showEmpty();
        }
    }

    @Override
    public void onDetach() {
        // The null check covers detaching before getData created the presenter.
        if (presenter != null) presenter.onDetach();
        super.onDetach();
    }
}
