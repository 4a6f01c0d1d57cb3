/*
 * Lists the user's exchange records and shows the delivery status of each one. onCreateView builds
 * the RecyclerView with a divider and an adapter that starts with no data, then attaches an
 * IntegralPresenter and requests the list at once. getUserExchangeRecord fills the adapter or
 * falls back to an empty view, and showNotNetWorke swaps in a no-network view. Tapping a record
 * opens a ShopDeliveryStatusDialog; for a shipped record the dialog carries the courier and
 * tracking number and can copy that number to the clipboard.
 */
package com.nordero.woniu.integral.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.nordero.woniu.base.BaseQuickAdapter;
import com.nordero.woniu.integral.IntegralPresenter;
import com.nordero.woniu.integral.adapter.ExchangeRecordAdapter;
import com.nordero.woniu.integral.dialog.ShopDeliveryStatusDialog;
import com.nordero.woniu.integral.entity.ExchangeRecordEntity;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.views.RecyclerViewDecoration;

import java.util.List;

/**
 * 兑换记录
 */

public class ExchangeFragment extends BaseFragment implements ExchangeRecordView {
    private RecyclerView recyclerView;
    private IntegralPresenter presenter;
    private ExchangeRecordAdapter adapter;

    public static ExchangeFragment newInstance() {
        Bundle args = new Bundle();
        ExchangeFragment fragment = new ExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmnet_exchange_record, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLinstener();
    }

    private void setLinstener() {
        // Registered in onActivityCreated, after onCreateView has created the adapter this
        // listener is attached to.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExchangeRecordEntity.DataBean item = (ExchangeRecordEntity.DataBean) adapter.getItem(position);
                // A null item ends the tap with no dialog.
                if (item == null) return;
                // Final so the anonymous copy listener can capture it.
                final String numbre;
                ShopDeliveryStatusDialog newInstance;
                // Status 1 is treated as shipped. The message is already_shipped formatted with
                // the courier name and then the tracking number, and only this case offers
                // copying.
                if (item.getStatus() == 1) {
                    numbre = item.getExpressOrderNo();
                    String expressCompany = item.getExpressCompany();
                    newInstance = ShopDeliveryStatusDialog.newInstance(mContext.getString(R.string.already_shipped, expressCompany, numbre));
                    newInstance.setCopyOddNumbersListener(new ShopDeliveryStatusDialog.CopyOddNumbersListener() {
                        @Override
                        public void onCopyListener() {
                            putTextIntoClip(mContext, numbre);
                        }
                    });
                } else {
                    // Every other status gets a dialog built with a null message.
                    newInstance = ShopDeliveryStatusDialog.newInstance(null);
                }
                // getFragmentManager() is the manager that hosts this fragment, so the dialog is
                // shown over it.
                newInstance.show(getFragmentManager());
            }
        });

    }

    /**
     * Copies txt as plain text under the label "text" and confirms through showMessage. When the
     * clipboard service is unavailable, nothing is copied and no message appears.
     */
    public void putTextIntoClip(Context context, String txt) {
        //获取剪贴板的管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", txt);
        // 将ClipData内容放到系统剪贴板里。
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
            showMessage("复制成功！");
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        Drawable divider = ContextCompat.getDrawable(mContext, R.drawable.vertical_decoration);
        recyclerView.addItemDecoration(new RecyclerViewDecoration(DividerItemDecoration.VERTICAL, divider));
        // Starts with no data; getUserExchangeRecord later replaces it with setNewData.
        adapter = new ExchangeRecordAdapter(null);
        recyclerView.setAdapter(adapter);
        presenter = new IntegralPresenter();
        presenter.onAttach(this);
        // The request goes out during onCreateView, after the adapter exists, so the callbacks
        // that use adapter find it set.
        presenter.doUserExchangeList();
    }

    @Override
    public void getUserExchangeRecord(List<ExchangeRecordEntity.DataBean> data) {
        hideLoading();
        // A null or empty list shows the empty view and leaves the adapter's data as it was.
        if (data == null || data.size() == 0) {// 无数据
            showEmpty();
            return;
        }
        adapter.setNewData(data);
    }

    @Override
    public void onDetach() {
        // The null check covers detaching before the presenter was created.
        if (presenter != null) presenter.onDetach();
        super.onDetach();
    }

    @Override
    public void showEmpty() {
        hideLoading();
        View view = View.inflate(mContext, R.layout.state_view, null);
        TextView state_text = view.findViewById(R.id.state_text);
        state_text.setText("您还没有兑换记录");
        // The adapter displays this view in place of rows while it holds no data.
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
}
