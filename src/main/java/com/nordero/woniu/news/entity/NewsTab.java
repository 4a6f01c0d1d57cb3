/*
 * Gson target for the list of news sections. Both the response and each section extend BaseEntity,
 * and each section pairs a display name with an int id.
 */
package com.nordero.woniu.news.entity;

import com.nordero.woniu.base.BaseEntity;

import java.util.List;

/**
 * 资讯版块列表（Gson，可缓存）
 */
public class NewsTab extends BaseEntity {
    private int resCode;
    private List<DataBean> data;

    public int getResCode() {
        return resCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BaseEntity {
        private String sectionName;
        private int sectionId;

        public String getSectionName() {
            return sectionName;
        }

        public int getSectionId() {
            return sectionId;
        }
    }
}
