package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 估价结果中的二手车估价（Gson）
 */
public class EvaluactionOldTruck extends BaseEntity {
}
