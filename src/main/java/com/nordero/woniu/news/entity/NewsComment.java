/*
 * Gson target for a list of news comments: data holds one DataBean per comment. Fields have
 * getters but no setters, and any field the JSON omits stays null.
 */
package com.nordero.woniu.news.entity;

import java.util.List;

/**
 * 资讯评论列表（Gson）
 */
public class NewsComment {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String headPhoto;
        private String nickName;
        private String createTime;
        private String comment;
        private String reply;

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getComment() {
            return comment;
        }

        public String getReply() {
            return reply;
        }
    }
}
