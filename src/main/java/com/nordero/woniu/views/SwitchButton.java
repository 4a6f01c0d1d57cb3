/*
 * Adds nothing to the platform Switch beyond the constructor used when it is inflated from XML.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off toggle of the settings and post screens.
 */
public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
