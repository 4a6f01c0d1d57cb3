// Stand-in for the Baidu location SDK: one fix, read from system properties woniu.location.* (default: Jinan, Shandong).
package com.baidu.location;

public class BDLocation {
    private final boolean withAddress;

    BDLocation(boolean withAddress) {
        this.withAddress = withAddress;
    }

    private String part(String key, String def) {
        return withAddress ? System.getProperty("woniu.location." + key, def) : null;
    }

    public double getLatitude() {
        return Double.parseDouble(System.getProperty("woniu.location.lat", "36.6655"));
    }

    public double getLongitude() {
        return Double.parseDouble(System.getProperty("woniu.location.lng", "117.0275"));
    }

    /**
     * Always 30 here; the SDK reports the fix's actual accuracy radius.
     */
    public float getRadius() {
        return 30f;
    }

    /** 161: network fix succeeded. */
    public int getLocType() {
        return 161;
    }

    public String getAddrStr() {
        return part("address", "中国山东省济南市历下区泉城路");
    }

    public String getProvince() {
        return part("province", "山东省");
    }

    public String getCity() {
        return part("city", "济南市");
    }

    public String getDistrict() {
        return part("district", "历下区");
    }

    public String getStreet() {
        return part("street", "泉城路");
    }
}
