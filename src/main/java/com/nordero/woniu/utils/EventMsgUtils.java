/*
 * Immutable event carrying a string type and an untyped payload; receivers choose by type and cast
 * object themselves.
 */
package com.nordero.woniu.utils;

/**
 * EventBus 消息：类型 type 与附带数据 object
 */
public class EventMsgUtils {

    private final String type;
    private final Object object;

    public EventMsgUtils(String type, Object object) {
        this.type = type;
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
