// Stand-in for the Baidu map SDK's map options (declared as a field type only).
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
