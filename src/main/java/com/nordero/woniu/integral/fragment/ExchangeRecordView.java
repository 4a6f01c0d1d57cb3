package com.nordero.woniu.integral.fragment;

import com.nordero.woniu.integral.BaseIntegralView;
import com.nordero.woniu.integral.entity.ExchangeRecordEntity;

import java.util.List;

/**
 * Callbacks for the exchange record list.
 */
public interface ExchangeRecordView extends BaseIntegralView {
    /**
     * data may be null or empty.
     */
    void getUserExchangeRecord(List<ExchangeRecordEntity.DataBean> data);

}
