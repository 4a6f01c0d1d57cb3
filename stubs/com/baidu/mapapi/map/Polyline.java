// Stand-in for the Baidu map SDK's polyline.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
