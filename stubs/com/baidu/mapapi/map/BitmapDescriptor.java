// Stand-in for the Baidu map SDK's marker image: keeps the view it was made from (nothing is drawn).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    public View view;

    public void recycle() {
    }
}
