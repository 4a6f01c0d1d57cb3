// Stand-in for the Baidu navigation SDK: hands the destination to whatever map app takes a geo: link.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
    public static void setSupportWebNavi(boolean support) {
    }

    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + option.end.latitude + "," + option.end.longitude)));
    }
}
