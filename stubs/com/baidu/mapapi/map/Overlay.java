// Stand-in for the Baidu map SDK's overlay: an item kept in its BaiduMap's list.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;
}
