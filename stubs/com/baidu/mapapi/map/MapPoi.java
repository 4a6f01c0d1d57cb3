// Stand-in for the Baidu map SDK's tapped map label (never produced by the stand-in).
package com.baidu.mapapi.map;

public class MapPoi {
}
