/*
 * Serializable base for data classes, with only a no-argument constructor.
 */
package com.nordero.woniu.base;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    public BaseEntity() {
    }
}
