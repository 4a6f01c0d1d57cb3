/*
 * Only the nested DetailBean carries data. Its title and value list have getters but no setters,
 * so nothing in this code assigns them.
 */
package com.nordero.woniu.entity;

import java.util.List;

/**
 * 车辆对比结果
 */
public class CompareEntity {

    /**
     * 一个对比项：标题及两车各自的值
     */
    public static class DetailBean {
        private String title;
        private List<String> value;

        public String getTitle() {
            return title;
        }

        public List<String> getValue() {
            return value;
        }
    }
}
