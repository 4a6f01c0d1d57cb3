// Stand-in for the Baidu search service's data: the places in baidu-places.tsv (class path, or the file named by
// system property woniu.baidu.places), and delivery of results on the main looper.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Places {
    private static List<PoiInfo> all;

    /** Columns: name, tag, address, province, city, district. */
    static PoiInfo poi(String[] s) {
        PoiInfo p = new PoiInfo();
        p.name = s[0];
        p.tag = s[1];
        p.address = s[2];
        p.province = s[3];
        p.city = s[4];
        p.area = s[5];
        return p;
    }

    /**
     * Read once, then cached; each line adds latitude, longitude and phone columns after the six
     * that poi() reads.
     */
    public static synchronized List<PoiInfo> all() {
        if (all == null) {
            all = new ArrayList<>();
            String file = System.getProperty("woniu.baidu.places");
            try (InputStream in = file != null ? new FileInputStream(file) : Places.class.getResourceAsStream("/baidu-places.tsv");
                 BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    String[] s = line.split("\t", -1);
                    PoiInfo p = poi(s);
                    p.location = new LatLng(Double.parseDouble(s[6]), Double.parseDouble(s[7]));
                    p.phoneNum = s[8];
                    all.add(p);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return all;
    }

    /** Places whose name or tag holds the keyword (null: all), nearest to the point first. */
    public static List<PoiInfo> near(final LatLng point, String keyword) {
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo p : all()) {
            if (keyword == null || p.name.contains(keyword) || p.tag.contains(keyword)) list.add(p);
        }
        Collections.sort(list, (a, b) -> Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location)));
        return list;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
