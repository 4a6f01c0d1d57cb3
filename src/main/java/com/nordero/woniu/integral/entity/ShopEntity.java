/*
 * Carries one gift's detail response: data holds the image, name, point cost and description, set
 * by JSON deserialization and read through getters only. giftScore is a primitive int, so a
 * missing value reads as 0.
 */
package com.nordero.woniu.integral.entity;

/**
 * 积分商品详情（Gson）
 */
public class ShopEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String giftImage;
        private String giftName;
        private int giftScore;
        private String giftDescription;

        public String getGiftImage() {
            return giftImage;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getGiftScore() {
            return giftScore;
        }

        public String getGiftDescription() {
            return giftDescription;
        }
    }
}
