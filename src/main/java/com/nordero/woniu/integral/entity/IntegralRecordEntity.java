/*
 * Maps the points income and expense response. data wraps a DataBean holding the record rows plus
 * two counters, and every field is read through getters only, so values come only from JSON
 * deserialization.
 */
package com.nordero.woniu.integral.entity;

import java.util.List;

/**
 * 积分收支记录（Gson）
 */
public class IntegralRecordEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordListBean> recordList;
        /**
         * total and totalScore are separate ints taken from the response, and nothing here checks
         * that total matches the size of recordList.
         */
        private int total;
        private int totalScore;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public int getTotal() {
            return total;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public static class RecordListBean {
            private String sourceName;
            private String createTime;
            private int score;

            public String getSourceName() {
                return sourceName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
