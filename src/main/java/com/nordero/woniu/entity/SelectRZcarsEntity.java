/*
 * Pairs a vehicle number with an isRW flag string. Unlike most entities here, it does not extend
 * BaseEntity.
 */
package com.nordero.woniu.entity;

public class SelectRZcarsEntity {
    public String isRW;
    public String carNum;
}
