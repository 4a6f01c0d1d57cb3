/*
 * Holds one titled text entry with an optional id and price. brands starts as an empty string
 * rather than null.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class EvaluationEntity extends BaseEntity {
    public String id;
    public String title;
    public String content;
    public String price;
    public String brands = "";

    public EvaluationEntity() {

    }

    /**
     * Sets only title and content; id and price stay null.
     */
    public EvaluationEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
