// Part of the stand-in for the app's server: where the user's located trucks (authCars in the location
// service) are and their tracks of a day, from the GPS points it holds ("truckTracks", local times).
package truckserver;

import static truckserver.TruckServer.json;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GpsRoutes {
    private static final String API = "truck/api/v1/truckLbsAuth/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Minutes before the app may ask for a newer position. */
    private static final int SAVE_TIME = 1;

    static void register(TruckServer s) {
        s.route(API + "getAndSaveNewTruckLbsLocation", r -> {
            JSONObject car = locatedCar(s, r.userId, r.get("license"), r.get("color"));
            if (car == null) {
                return json("result", json("resCode", "0", "resMsg", "该车辆未开通定位服务"));
            }
            List<JSONObject> points = points(s, car.optString("license"), null);
            if (points.isEmpty()) {
                return json("result", json("resCode", "1", "resMsg", ""), "locationMessage", new JSONObject(), "saveTime", SAVE_TIME);
            }
            JSONObject last = points.get(points.size() - 1);
            JSONObject position = point(last);
            for (String key : new String[]{"altitude", "status", "alarm", "machineNo"}) {
                TruckServer.put(position, key, last.opt(key));
            }
            long days = ChronoUnit.DAYS.between(time(points.get(0)).toLocalDate(), LocalDate.now());
            return json("result", json("resCode", "1", "resMsg", ""), "locationMessage", position,
                    "saveTime", SAVE_TIME, "validDay", -days);
        });
        // The day's points, one at most every "interval" seconds.
        s.route(API + "getTruckLbsPath", r -> {
            if (locatedCar(s, r.userId, r.get("license"), r.get("color")) == null) {
                return json("result", json("resultCode", "20201", "resultDesc", "该车辆未开通定位服务"));
            }
            JSONArray track = new JSONArray();
            long next = 0;
            for (JSONObject point : points(s, r.get("license"), r.get("date"))) {
                long seconds = gpsTime(point);
                if (seconds >= next) {
                    track.put(point(point));
                    next = seconds + TruckServer.number(r.get("interval"), 0);
                }
            }
            return track.length() == 0 ? json("result", json("resultCode", "20203", "resultDesc", "当天无轨迹"))
                    : json("result", json("resultCode", "0", "resultDesc", ""), "trackList", track);
        });
    }

    /** The user's truck of this plate (and plate colour) that is in the location service. */
    private static JSONObject locatedCar(TruckServer s, int userId, String license, String color) {
        for (JSONObject car : s.table("authCars")) {
            if (car.optInt("userId") == userId && car.optString("license").equals(license) && !color.isEmpty()
                    && car.optString("color").startsWith(color) && car.optInt("state") == 3 && car.optBoolean("lbsStatus")) {
                return car;
            }
        }
        return null;
    }

    /** The plate's points in time order, of one day ("yyyy-MM-dd") or all. */
    private static List<JSONObject> points(TruckServer s, String license, String date) {
        List<JSONObject> points = new ArrayList<>();
        for (JSONObject point : s.table("truckTracks")) {
            if (point.optString("license").equals(license) && (date == null || point.optString("time").startsWith(date + " "))) {
                points.add(point);
            }
        }
        points.sort((a, b) -> Long.compare(gpsTime(a), gpsTime(b)));
        return points;
    }

    private static LocalDateTime time(JSONObject point) {
        return LocalDateTime.parse(point.optString("time"), TIME);
    }

    private static long gpsTime(JSONObject point) {
        return time(point).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static JSONObject point(JSONObject point) {
        return json("latitude", point.optDouble("latitude"), "longitude", point.optDouble("longitude"), "gpsTime", gpsTime(point),
                "speed", point.optDouble("speed"), "direction", point.optInt("direction"), "mileage", point.optString("mileage"));
    }
}
