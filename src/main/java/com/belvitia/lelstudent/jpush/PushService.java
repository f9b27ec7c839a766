/*
 * Empty subclass of JPush's JCommonService, so the SDK's common service runs under this app's
 * class.
 */
package com.belvitia.lelstudent.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
