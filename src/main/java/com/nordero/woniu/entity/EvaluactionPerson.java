package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 估价结果中的个人估价（Gson）
 */
public class EvaluactionPerson extends BaseEntity {
}
