/*
 * An activity subclass that adds no behaviour to BaseActivity.
 */
package com.nordero.woniu.mainmy;

import com.nordero.woniu.base.BaseActivity;

public class RoadHelpActivity extends BaseActivity {
}
