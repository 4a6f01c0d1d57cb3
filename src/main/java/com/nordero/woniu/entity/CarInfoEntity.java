/*
 * Serializable key, value and unit triple for one car parameter.
 */
package com.nordero.woniu.entity;

import java.io.Serializable;

/**
 * 车辆详细参数
 */

public class CarInfoEntity implements Serializable {
    public String unit;
    public String key;
    public String value;
}
