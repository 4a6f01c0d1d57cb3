// Part of the stand-in for the app's server: selling. Inspection bookings in covered cities (kept
// as "appointments", which my appointments list), the covered-city check, trucks published by
// their users (kept as "trucks" awaiting review, carstatus "0") and their edits.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SellRoutes {
    private static final String API = "truck/api/";
    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(TruckServer s) {
        // A booking: the picked city (or, with none picked, the city the address names) must be covered.
        s.route(API + "v1/truck/selltruck", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            } else if (!r.get("tel").matches("1[3-9]\\d{9}")) {
                return TruckServer.fail("请输入有效的联系方式");
            }
            JSONObject city = r.get("cityId").isEmpty() ? named(s, r.get("address")) : s.find("cities", r.get("cityId"));
            if (city == null || !city.optBoolean("covered")) {
                return TruckServer.fail("您所在的城市暂未开通预约卖车服务");
            }
            s.insert("appointments", json("userId", r.userId, "tel", r.get("tel"), "address", r.get("address"),
                    "provinceId", city.optInt("provinceId"), "cityId", city.optInt("id"),
                    "createdTime", LocalDateTime.now().format(MINUTES), "status", "0"));
            return TruckServer.ok("预约成功", null);
        });
        // The form's weights: how much each filled field adds to its progress bar.
        s.route(API + "v1/truck/parameterProportion", r -> TruckServer.ok("", AppRoutes.list(s.table("proportions"))));
        s.route(API + "v1/truck/create", r -> {
            JSONObject form = form(r);
            String refused = refused(s, r, form);
            if (refused != null) {
                return TruckServer.fail(refused);
            }
            JSONObject truck = s.insert("trucks", json("userId", r.userId, "createtime", LocalDateTime.now().format(MINUTES), "tiTypes", 1));
            put(truck, "infoid", String.format("WN%06d", truck.optInt("id")));
            fill(s, truck, form);
            return TruckServer.ok("提交成功", null);
        });
        // The caller's listing as the edit form reads it back.
        s.route(API + "v2/truck/edittruck", r -> {
            JSONObject truck = s.find("trucks", r.get("id"));
            if (truck == null || truck.optInt("userId") != r.userId) {
                return TruckServer.fail("没有找到您发布的这辆车");
            }
            JSONObject city = s.find("cities", truck.opt("cityId")), district = s.find("districts", truck.opt("areaId"));
            return TruckServer.ok("", json("modelkey", truck.opt("modelId"), "modelName", truck.opt("modelName"),
                    "brandkey", truck.opt("brandId"), "brandName", truck.opt("brandName"), "serieskey", truck.opt("seriesId"),
                    "seriesName", truck.opt("seriesName"), "cardtime", truck.opt("cardtime"), "showmileage", truck.opt("mileage"),
                    "price", truck.opt("price"), "power", truck.opt("power"), "color", truck.opt("color"),
                    "emission", truck.opt("emission"), "emissionStr", truck.opt("emissionName"), "driveform", truck.opt("driverform"),
                    "driveformStr", truck.opt("driveName"), "fuel", truck.opt("fuel"), "motorId", truck.opt("motor"),
                    "motorName", truck.opt("motorName"), "firsthand", truck.opt("firsthand"), "transfer", truck.opt("transfer"),
                    "tags", truck.opt("tag"), "source", truck.opt("source"), "contactname", truck.opt("contactname"),
                    "contacttel", truck.opt("contacttel"), "ownerdepict", truck.opt("ownerdepict"), "seecarplace", truck.opt("seecarplace"),
                    "seepkey", truck.opt("provinceId"), "seepName", truck.opt("seecName"), "seeckey", truck.opt("cityId"),
                    "seecName", city == null ? "" : city.opt("name"), "areaidkey", truck.opt("areaId"),
                    "areaname", district == null ? "" : district.opt("name"), "truckType", truck.opt("truckType"),
                    "bodySize", truck.opt("boxlen"), "tankVolume", truck.opt("tankVolume"), "boardHeight", truck.opt("boardHeight"),
                    "remark", truck.optString("remark"), "newImgList", truck.has("newImgList") ? truck.opt("newImgList") : new JSONArray()));
        });
        // An edit goes back to review.
        s.route(API + "v1/truck/update", r -> {
            JSONObject form = form(r);
            JSONObject truck = s.find("trucks", form.optString("truckid"));
            String refused = truck == null || truck.optInt("userId") != r.userId ? "没有找到您发布的这辆车" : refused(s, r, form);
            if (refused != null) {
                return TruckServer.fail(refused);
            }
            fill(s, truck, form);
            return TruckServer.ok("修改成功", null);
        });
        s.route(API + "v2/truck/isCoveredCity", r -> {
            JSONObject city = named(s, r.get("city"));
            return TruckServer.ok("", json("sell_type", city != null && city.optBoolean("covered") ? "1" : "0"));
        });
    }

    /** The form the app sends as JSON in "data"; empty when it is no JSON. */
    static JSONObject form(TruckServer.Request r) {
        try {
            return new JSONObject(r.get("data"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Why a listing form is refused (not logged in, a field the form requires left out), or null. */
    private static String refused(TruckServer s, TruckServer.Request r, JSONObject form) {
        if (!s.users.containsKey(r.userId) || form.optInt("userid") != r.userId) {
            return "请先登录";
        }
        for (String key : new String[]{"model", "brandid", "cardtime", "price", "contactname", "contacttel", "seecityid"}) {
            if (form.optString(key).isEmpty() || form.optString(key).equals("0")) {
                return "请填写完整的车辆信息";
            }
        }
        return images(form).length() == 0 ? "请上传车辆照片" : null;
    }

    /** The form's photo slots (newImgList, JSON text of {position, imageUrl}). */
    private static JSONArray slots(JSONObject form) {
        try {
            return new JSONArray(form.optString("newImgList", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The slots that hold a photo. */
    private static JSONArray images(JSONObject form) {
        JSONArray taken = new JSONArray(), all = slots(form);
        for (int i = 0; i < all.length(); i++) {
            if (!all.optJSONObject(i).optString("imageUrl").isEmpty()) {
                taken.put(all.optJSONObject(i));
            }
        }
        return taken;
    }

    /** Sets the listing's fields (the buy list's names) from the form, awaiting review. */
    private static void fill(TruckServer s, JSONObject truck, JSONObject form) {
        JSONObject brand = s.find("brands", form.optString("brandid")), model = s.find("models", form.optString("model"));
        JSONObject province = s.find("provinces", form.optString("seeprovince")), city = s.find("cities", form.optString("seecityid"));
        String series = form.optString("otherSeries");
        JSONArray seriesList = brand == null ? null : brand.optJSONArray("seriesList");
        for (int i = 0; seriesList != null && i < seriesList.length(); i++) {
            series = seriesList.optJSONObject(i).optString("id").equals(form.optString("seriesid")) ? seriesList.optJSONObject(i).optString("title") : series;
        }
        String[][] copied = {{"modelId", "model"}, {"brandId", "brandid"}, {"seriesId", "seriesid"}, {"cardtime", "cardtime"},
                {"mileage", "mileage"}, {"price", "price"}, {"color", "color"}, {"contactname", "contactname"}, {"contacttel", "contacttel"},
                {"ownerdepict", "ownerdepict"}, {"power", "power"}, {"seecarplace", "seecarplace"}, {"provinceId", "seeprovince"},
                {"cityId", "seecityid"}, {"areaId", "areaid"}, {"emission", "emission"}, {"driverform", "driveform"}, {"fuel", "fuel"},
                {"motor", "motorId"}, {"firsthand", "firsthand"}, {"transfer", "transfer"}, {"tag", "tags"}, {"source", "source"},
                {"truckType", "truckType"}, {"boxlen", "bodySize"}, {"tankVolume", "tankVolume"}, {"boardHeight", "boardHeight"},
                {"platform", "platform"}};
        for (String[] field : copied) {
            put(truck, field[0], form.optString(field[1]));
        }
        JSONArray images = images(form);
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < images.length(); i++) {
            urls.append(i == 0 ? "" : ",").append(images.optJSONObject(i).optString("imageUrl"));
        }
        put(truck, "brandName", brand == null ? "" : brand.optString("name"));
        put(truck, "seriesName", series);
        put(truck, "modelName", model == null ? "" : model.optString("name"));
        put(truck, "seecName", province == null ? "" : province.optString("name"));
        put(truck, "areaname", city == null ? "" : city.optString("name"));
        put(truck, "showmileage", form.optString("mileage") + "万公里");
        put(truck, "emissionName", name(s, "emissions", form.optString("emission")));
        put(truck, "driveName", name(s, "driveForms", form.optString("driveform")));
        put(truck, "fuelName", name(s, "fuels", form.optString("fuel")));
        put(truck, "motorName", name(s, "motors", form.optString("motorId")));
        put(truck, "title", truck.optString("brandName") + " " + series + " " + truck.optString("modelName") + " " + form.optString("power") + "马力$$ "
                + truck.optString("driveName") + " " + truck.optString("emissionName"));
        put(truck, "newImgList", slots(form));
        put(truck, "imgList", urls.toString());
        put(truck, "imgThumbnail", images.length() == 0 ? "" : images.optJSONObject(0).optString("imageUrl"));
        put(truck, "carstatus", "0");
        put(truck, "updatetime", LocalDateTime.now().format(MINUTES));
    }

    private static String name(TruckServer s, String kind, String id) {
        JSONObject record = s.find(kind, id);
        return record == null ? "" : record.optString("name");
    }

    /** The city whose name the text holds, or null. */
    private static JSONObject named(TruckServer s, String text) {
        for (JSONObject city : s.table("cities")) {
            if (!text.isEmpty() && text.contains(city.optString("name"))) {
                return city;
            }
        }
        return null;
    }
}
