// Stand-in for the Baidu location SDK: receives the fixes a LocationClient hands out.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
