/*
 * Gson target for one page of the news list: resCode, totalPages for paging, and one DataBean per
 * article with its id, title, image type, tag name, top flag, creation time and image.
 */
package com.nordero.woniu.news.entity;

import java.util.List;

/**
 * 资讯列表（Gson）
 */
public class NewsList {
    private int resCode;
    private int totalPages;
    private List<DataBean> data;

    public int getResCode() {
        return resCode;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int newsId;
        private String title;
        private String imageType;
        private String tagName;
        /**
         * isTop is read as a String, so compare it as text, not as a boolean.
         */
        private String isTop;
        private String createTime;
        private String image;

        public int getNewsId() {
            return newsId;
        }

        public String getTitle() {
            return title;
        }

        public String getImageType() {
            return imageType;
        }

        public String getTagName() {
            return tagName;
        }

        public String getIsTop() {
            return isTop;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImage() {
            return image;
        }
    }
}
