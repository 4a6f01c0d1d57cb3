/*
 * Models the points-shop home response. One DataBean carries the sign-in calendar, two gift lists
 * and account-level counters, all filled by JSON deserialization and exposed only by getters. The
 * hot and full gift lists share one row shape, because AllGiftListBean adds nothing to
 * HotGiftListBean.
 */
package com.nordero.woniu.integral.entity;

import java.util.List;

/**
 * 积分商城首页：签到、热门与全部礼品、总积分（Gson）
 */
public class IntegralShopEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SignListBean> signList;
        private List<HotGiftListBean> hotGiftList;
        private List<AllGiftListBean> allGiftList;
        private int totalScore;
        /**
         * isTodaySign is an int flag, not a boolean, so callers compare the numeric values
         * themselves.
         */
        private int isTodaySign;

        public List<SignListBean> getSignList() {
            return signList;
        }

        public List<HotGiftListBean> getHotGiftList() {
            return hotGiftList;
        }

        public List<AllGiftListBean> getAllGiftList() {
            return allGiftList;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public int getIsTodaySign() {
            return isTodaySign;
        }

        public static class SignListBean {
            private int score;
            private int day;
            /**
             * isSign is an int flag for each calendar entry, like isTodaySign, and day and score
             * are the values paired with that entry.
             */
            private int isSign;

            public int getScore() {
                return score;
            }

            public int getDay() {
                return day;
            }

            public int getIsSign() {
                return isSign;
            }
        }

        public static class HotGiftListBean {
            private int id;
            private String giftImage;
            private String giftName;
            private int giftScore;

            public int getId() {
                return id;
            }

            public String getGiftImage() {
                return giftImage;
            }

            public String getGiftName() {
                return giftName;
            }

            public int getGiftScore() {
                return giftScore;
            }
        }

        /**
         * This empty subclass gives the allGiftList element type its own name while reusing every
         * HotGiftListBean field and getter, so code that takes a HotGiftListBean accepts either.
         */
        public static class AllGiftListBean extends HotGiftListBean {
        }
    }
}
