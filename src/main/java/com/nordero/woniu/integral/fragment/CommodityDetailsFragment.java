/*
 * Shows one points-shop item and runs its exchange flow. newInstance packs the item id and an
 * is-exchange flag into the arguments. onCreateView binds the views, and onActivityCreated then
 * creates and attaches an IntegralPresenter, requests the item details and wires the exchange
 * button. The presenter answers through the ShopDetailsView callbacks: showShopDetailsData fills
 * the views and stores the point cost in score, which showExchangeDialog later reads for its
 * confirmation text. The button the user taps in that dialog either starts the exchange, opens a
 * page about earning points or opens the address editor.
 */
package com.nordero.woniu.integral.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.integral.ConvertibilityResultsActivity;
import com.nordero.woniu.integral.IntegralPresenter;
import com.nordero.woniu.integral.dialog.ExchangeDialog;
import com.nordero.woniu.integral.entity.ShopEntity;
import com.nordero.woniu.mainmy.personal.MyAddressInfoActivity;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.LoadingFragment;

/**
 * 商品详情
 */

public class CommodityDetailsFragment extends BaseFragment implements ShopDetailsView {
    /**
     * Argument key read back by setData, together with IS_EXCHANGE; the fragment must be built
     * through newInstance, or getArguments returns null there.
     */
    private static final String SHOP_ID = "shop_id";
    private IntegralPresenter presenter;
    private ImageView shop_image;
    private TextView shop_explain;
    private TextView shop_name;
    private TextView shop_integral;
    private TextView exchange;
    /**
     * Item id taken from the arguments and reused for the details request, both exchange calls and
     * the success screen.
     */
    private int id;
    /**
     * Point cost set by showShopDetailsData; it stays 0 until details arrive, so a tag-0 dialog
     * shown before then would quote 0 points.
     */
    private int score;
    private static final String IS_EXCHANGE = "is_exchange";

    public static CommodityDetailsFragment newInstance(int shopID, boolean isExchange) {
        Bundle args = new Bundle();
        args.putInt(SHOP_ID, shopID);
        args.putBoolean(IS_EXCHANGE, isExchange);
        CommodityDetailsFragment fragment = new CommodityDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The single-argument form keeps the exchange button visible.
     */
    public static CommodityDetailsFragment newInstance(int shopID) {
        return newInstance(shopID, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_details, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        shop_image = view.findViewById(R.id.shop_image);
        shop_explain = view.findViewById(R.id.shop_explain);
        shop_name = view.findViewById(R.id.shop_name);
        shop_integral = view.findViewById(R.id.shop_integral);
        exchange = view.findViewById(R.id.exchange);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setData();
        setListener();
    }

    @Override
    public void onDetach() {
        // The null check covers a fragment detached before onActivityCreated created the
        // presenter.
        if (presenter != null) presenter.onDetach();
        super.onDetach();
    }

    private void setListener() {
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doAvailExChange returns nothing here; any outcome has to come back through this
                // fragment's view callbacks.
                if (presenter != null) presenter.doAvailExChange(id);
            }
        });
    }

    private void setData() {
        presenter = new IntegralPresenter();
        presenter.onAttach(this);
        Bundle arguments = getArguments();
        id = arguments.getInt(SHOP_ID);
        boolean aBoolean = arguments.getBoolean(IS_EXCHANGE);
        // When the flag is true the exchange button is hidden and the item is only viewed.
        if (aBoolean) {
            exchange.setVisibility(View.GONE);
        } else {
            exchange.setVisibility(View.VISIBLE);
        }
        // Issued after onAttach(this), the only place this fragment is handed to the presenter.
        presenter.doShopDetails(id);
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
    }

    @Override
    public void showNotNetWorke() {
        hideLoading();
    }

    @Override
    public void showShopDetailsData(ShopEntity.DataBean content) {
        hideLoading();
        // Null content leaves the views as inflated and leaves score unchanged.
        if (content != null) {
            ImageLoaderUtils.displayDefault(content.getGiftImage(), shop_image);
            shop_name.setText(content.getGiftName());
            score = content.getGiftScore();
            String integral = mContext.getString(R.string.integral, score);
            shop_integral.setText(integral);
            shop_explain.setText(content.getGiftDescription());
        }
    }

    @Override
    public void showExchangeDialog(int tag, String msg) {
        // Maps the tag to a dialog button type and message. Tag 0 replaces msg with exchange_tips
        // formatted with score. Tag 1 suppresses the dialog. Tags 2 and 3 keep a non-empty msg and
        // otherwise fall back to a local string. Any other tag keeps btnType EXCHANGE and the msg
        // as given. Example: tag 2 with msg "" shows score_not_enough with a Points button.
        String btnType = "EXCHANGE";
        switch (tag) {
            case 0:
                btnType = "EXCHANGE";
                msg = mContext.getString(R.string.exchange_tips, score);
                break;
            case 1:
                msg = null;
                break;
            case 2:
                btnType = "Points";
                if (TextUtils.isEmpty(msg)) msg = mContext.getString(R.string.score_not_enough);
                break;
            case 3:
                btnType = "address";
                if (TextUtils.isEmpty(msg)) msg = mContext.getString(R.string.score_not_address);
                break;
        }
        // Returns with no dialog for tag 1, or for an unlisted tag whose msg is null.
        if (msg == null) return;
        ExchangeDialog exchangeDialog = ExchangeDialog.newInstance(msg, btnType);
        // Requires the host context to be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        exchangeDialog.show(((BaseActivity) mContext).getSupportFragmentManager());
        exchangeDialog.setOnDetermineButtonListener(new ExchangeDialog.OnDetermineButtonListener() {
            @Override
            public void onDetermine(String btnType) {// 兑换操作
                // btnType is the value handed back by the dialog and is matched against the three
                // strings chosen above; an unmatched value does nothing.
                switch (btnType) {
                    case "EXCHANGE":
                        // Only this branch performs the exchange itself.
                        if (presenter != null) presenter.doExChangeShop(id);
                        break;
                    case "Points":
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        // Opens a bundled local HTML page in WebViewActivity, with the title
                        // passed as a second extra.
                        intent.putExtra("Url", "file:///android_asset/refund/getpoint.html");
                        intent.putExtra("title", "赚取积分");
                        startActivity(intent);
                        break;
                    case "address":
                        Intent addressIntent = new Intent((BaseActivity) mContext, MyAddressInfoActivity.class);
                        addressIntent.putExtra("isFinishAfterSave", true);
                        ((BaseActivity) mContext).startActivity(addressIntent);
                        break;
                }
            }
        });
    }

    @Override
    public void ExchangeSuccess() {
        // Opens the result screen for the same item id.
        ConvertibilityResultsActivity.newStartActivity(mContext, id);// 跳转兑换成功界面
    }
}
