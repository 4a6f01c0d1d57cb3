/*
 * Declares a push service that inherits all its behaviour from JPush's JCommonService.
 */
package com.nordero.woniu.activity;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
