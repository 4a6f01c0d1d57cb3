/*
 * Gson target for a news detail response: a resCode plus a single DataBean. The DataBean carries
 * the article's type, view mode, HTML address, title, cover image, vote status and an optional
 * list of picture-and-caption entries. Fields the JSON omits stay null, or 0 for the ints.
 */
package com.nordero.woniu.news.entity;

import com.nordero.woniu.base.BaseEntity;

import java.util.List;

/**
 * 资讯详情（Gson）；DataBean随extra传递
 */
public class NewsDetail {
    private int resCode;
    private DataBean data;

    public int getResCode() {
        return resCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseEntity {
        private int id;
        private String newsType;
        private String viewMode;
        private String htmlUrl;
        private String title;
        private String image;
        private int voteStatus;
        /**
         * Stays null when the response has no picList key.
         */
        private List<PicListBean> picList;

        public int getId() {
            return id;
        }

        public String getNewsType() {
            return newsType;
        }

        public String getViewMode() {
            return viewMode;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public int getVoteStatus() {
            return voteStatus;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        /**
         * Unlike DataBean, each picture entry has setters, so its image and caption can be changed
         * after parsing.
         */
        public static class PicListBean extends BaseEntity {
            private String image;
            private String content;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
