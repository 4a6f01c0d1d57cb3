/*
 * Callbacks for one shop item: its details, an exchange dialog chosen by tag, and exchange
 * success.
 */
package com.nordero.woniu.integral.fragment;

import com.nordero.woniu.integral.BaseIntegralView;
import com.nordero.woniu.integral.entity.ShopEntity;

public interface ShopDetailsView extends BaseIntegralView {
    void showShopDetailsData(ShopEntity.DataBean content);

    void showExchangeDialog(int msgTag, String msg);

    void ExchangeSuccess();
}
