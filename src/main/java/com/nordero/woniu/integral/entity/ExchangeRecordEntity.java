/*
 * Holds the parsed exchange-record response: a top-level list of DataBean rows whose fields are
 * filled by JSON deserialization such as Gson and are read only through getters, since the class
 * has no setters or constructors.
 */
package com.nordero.woniu.integral.entity;

import java.util.List;

/**
 * 积分兑换记录（Gson）
 */
public class ExchangeRecordEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * status is a plain int with no meaning fixed in this class, so callers decide how each
         * value is shown.
         */
        private int status;
        private String expressOrderNo;
        private String expressCompany;
        private String giftName;
        private String createTime;
        private int score;
        private String image;

        public int getStatus() {
            return status;
        }

        public String getExpressOrderNo() {
            return expressOrderNo;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getScore() {
            return score;
        }

        public String getImage() {
            return image;
        }
    }
}
