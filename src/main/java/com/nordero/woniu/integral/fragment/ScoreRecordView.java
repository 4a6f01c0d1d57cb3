/*
 * Callbacks for the paged points history: the count used to derive the page total, each page's
 * records and the user's total score.
 */
package com.nordero.woniu.integral.fragment;

import com.nordero.woniu.integral.BaseIntegralView;
import com.nordero.woniu.integral.entity.IntegralRecordEntity;

import java.util.List;

public interface ScoreRecordView extends BaseIntegralView {
    void setTotalPage(int totalPage);

    void setScoreRecordList(List<IntegralRecordEntity.DataBean.RecordListBean> data);

    void setTotalScore(int totalScore);
}
