// Part of the stand-in for the app's server: the buy tab (the truck list and its filters, the day's
// count), truck details, favourites, browsing history, compare, price alerts, loans, purchase
// intentions, my published trucks and auction trucks.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BuyRoutes {
    private static final String API = "truck/api/";
    private static final int PAGE_SIZE = 10;

    static void register(TruckServer s) {
        s.route(API + "v3/truck/truckList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject truck : s.table("trucks")) {
                if (!"3".equals(truck.optString("carstatus")) && matches(s, truck, r)) {
                    found.add(truck);
                }
            }
            found.sort(order(r.get("sortId")));
            int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            return TruckServer.ok("", json("totalRecords", found.size(), "totalPages", pages,
                    "commonList", TruckServer.page(found, TruckServer.number(r.get("page"), 1), PAGE_SIZE)));
        });
        s.route(API + "v1/truck/getRealTimeToDayTruckCount", r -> {
            int count = 0;
            for (JSONObject truck : s.table("trucks")) {
                count += truck.optString("updatetime").startsWith(LocalDate.now().toString()) ? 1 : 0;
            }
            return TruckServer.ok("", String.valueOf(count));
        });
        brands(s);
        s.route(API + "v1/truck/districtsmap", r -> {
            JSONArray districts = new JSONArray();
            for (JSONObject district : s.table("districts")) {
                if (district.optString("cityId").equals(r.get("cityId"))) {
                    districts.put(district);
                }
            }
            return TruckServer.ok("", districts);
        });
    }

    private static void brands(TruckServer s) {
        // The brands making the type (all of them without a type; one with no types, the other
        // brand, goes with every type), and the hot ones among them.
        s.route(API + "v2/truck/getBrandByModel", r -> {
            JSONArray brands = new JSONArray();
            JSONArray hot = new JSONArray();
            for (JSONObject brand : s.table("brands")) {
                JSONArray types = brand.optJSONArray("carTypeIds");
                if (r.get("carTypeId").isEmpty() || types == null || types.toString().contains("\"" + r.get("carTypeId") + "\"")) {
                    JSONObject entry = json("id", brand.opt("id"), "name", brand.opt("name"), "sList", brand.opt("seriesList"));
                    brands.put(entry);
                    if (brand.optInt("hot") == 1) {
                        hot.put(entry);
                    }
                }
            }
            JSONObject reply = TruckServer.ok("", brands);
            put(reply, "backup", hot);
            return reply;
        });
    }

    /** True when the truck passes every filter the list request names. */
    private static boolean matches(TruckServer s, JSONObject truck, TruckServer.Request r) {
        String city = r.get("city");
        if (!city.isEmpty()) {
            // ",," after the ids marks province ids
            String key = city.endsWith(",,") ? "provinceId" : "cityId";
            if (!Arrays.asList(city.split(",")).contains(truck.optString(key))) {
                return false;
            }
        }
        String keyword = r.get("keyword");
        return (r.get("cityName").isEmpty() || truck.optString("areaname").contains(r.get("cityName")))
                && (keyword.isEmpty() || truck.optString("title").contains(keyword) || truck.optString("brandName").contains(keyword))
                && ids(truck, r.get("brand"), "brandId", "seriesId") && ids(truck, r.get("series"), "seriesId")
                && ids(truck, r.get("model"), "modelId", "subModelId") && ids(truck, r.get("source"), "source")
                && ids(truck, r.get("driverform"), "driverform") && ids(truck, r.get("motor"), "motor")
                && ids(truck, r.get("fuel"), "fuel") && ids(truck, r.get("emission"), "emission")
                && (!"1".equals(r.get("noneDownPay")) || "1".equals(truck.optString("noneDownpay")))
                && (r.get("firsthand").isEmpty() || truck.optString("shopid").isEmpty() == "1".equals(r.get("firsthand")))
                && within(truck.optDouble("price"), range(s, "prices", r.get("price")))
                && within(truck.optDouble("mileage"), range(s, "mileages", r.get("mileage")))
                && within(truck.optDouble("power"), range(s, null, r.get("power")))
                && within(truck.optDouble("boxlen"), range(s, null, r.get("boxlen")))
                && within(age(truck), new double[][]{{0, 99}, {0, 1}, {1, 2}, {2, 3}, {3, 5}, {5, 99}}[TruckServer.number(r.get("caryear"), 0) % 6]);
    }

    /** "a" or "a,b": each given part equals the truck's field of the same place; a later part "0" is all (全系). */
    private static boolean ids(JSONObject truck, String value, String... keys) {
        String[] parts = value.isEmpty() ? new String[0] : value.split(",");
        for (int i = 0; i < parts.length && i < keys.length; i++) {
            if (!parts[i].equals(truck.optString(keys[i])) && !(i > 0 && parts[i].equals("0"))) {
                return false;
            }
        }
        return true;
    }

    /** A range "low-high" (either side may be empty), given as such or as the id of an option whose title is one. */
    private static double[] range(TruckServer s, String options, String value) {
        if (options != null && !value.contains("-") && !value.isEmpty()) {
            JSONObject option = s.find(options, value);
            value = option == null ? "" : option.optString("title");
        }
        String[] ends = (value + " ").split("-");
        return new double[]{ends.length < 2 || ends[0].isEmpty() ? 0 : Double.parseDouble(ends[0]),
                ends.length < 2 || ends[1].isBlank() ? Double.MAX_VALUE : Double.parseDouble(ends[1].trim())};
    }

    private static boolean within(double value, double[] range) {
        return value >= range[0] && value <= range[1];
    }

    /** Years since the truck was first registered (cardtime "yyyy-MM"). */
    private static double age(JSONObject truck) {
        LocalDate registered = LocalDate.parse(truck.optString("cardtime") + "-01");
        return (LocalDate.now().toEpochDay() - registered.toEpochDay()) / 365.0;
    }

    /** The list order of the sort ids: 1 price up, 4 price down, 3 newest registration, 2 least mileage, else newest update. */
    private static Comparator<JSONObject> order(String sortId) {
        switch (sortId) {
            case "1":
                return Comparator.comparingDouble(t -> t.optDouble("price"));
            case "4":
                return Comparator.comparingDouble(t -> -t.optDouble("price"));
            case "3":
                return Comparator.comparing((JSONObject t) -> t.optString("cardtime")).reversed();
            case "2":
                return Comparator.comparingDouble(t -> t.optDouble("mileage"));
            default:
                return Comparator.comparing((JSONObject t) -> t.optString("updatetime")).reversed();
        }
    }
}
