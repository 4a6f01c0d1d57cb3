// Stand-in for the Baidu map SDK's marker image factory (images are not drawn).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
    /**
     * resId is ignored; the SDK loads that image.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        BitmapDescriptor descriptor = new BitmapDescriptor();
        descriptor.view = view;
        return descriptor;
    }
}
