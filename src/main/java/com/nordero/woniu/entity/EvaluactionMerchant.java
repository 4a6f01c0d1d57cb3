package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 估价结果中的商户估价（Gson）
 */
public class EvaluactionMerchant extends BaseEntity {
}
