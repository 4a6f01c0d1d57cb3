/*
 * Wraps the lottery win-record response as data, which holds a list of ScoreLuckyRecordsBean rows,
 * each with display text, a numeric prize type and a creation time kept as a string.
 */
package com.nordero.woniu.integral.entity;

import java.util.List;

/**
 * 积分抽奖中奖记录（Gson）
 */
public class WinningRecordEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ScoreLuckyRecordsBean> scoreLuckyRecords;

        public List<ScoreLuckyRecordsBean> getScoreLuckyRecords() {
            return scoreLuckyRecords;
        }

        public static class ScoreLuckyRecordsBean {
            private String recordContent;
            /**
             * prizeType is left as a raw int, and this class gives no mapping of its values.
             */
            private int prizeType;
            private String createTime;

            public String getRecordContent() {
                return recordContent;
            }

            public int getPrizeType() {
                return prizeType;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
