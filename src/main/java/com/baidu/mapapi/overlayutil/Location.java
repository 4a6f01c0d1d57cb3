/*
 * Holds one named position in degrees; BaiduMapUtils.entity2Baidu reads only its latitude and
 * longitude, and every field stays public and mutable.
 */
package com.baidu.mapapi.overlayutil;

/**
 * A named point (latitude/longitude in degrees) for navigation start and end.
 */
public class Location {
    public double latitude;
    public double longitude;
    public String name;

    public Location(double latitude, double longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }
}
