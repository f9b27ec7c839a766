/*
 * Backend stand-in (stubs/server), not the real backend: delivery addresses and the region lists.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The regions ("regions": provinces with nameId, name, enName and their cityList, each city with
 * its areaList of districts) and the account's delivery addresses ("addresses": addressId,
 * accountGuid, receiverName, receiverPhone, provinceId, cityId, areaId and their names,
 * detailAddress, status 1 the default). One address at most is the default; the list shows it
 * first, then the newest.
 */
final class AddressApi {
    private AddressApi() {
    }

    static void register(Api api) {
        api.register("GET_PROVINCE", call -> {
            JsonArray provinces = new JsonArray();
            for (JsonObject p : call.store.list("regions")) {
                provinces.add(region(call, p));
            }
            JsonObject out = new JsonObject();
            out.add("provinceOut", provinces);
            return out;
        });
        api.register("GET_MY_HARVESTADDRESS", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : Call.page(sorted(call), call.pageNum(), call.pageCount(999))) {
                list.add(a.deepCopy());
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        api.register("ADDRESS_ADD", call -> save(call, new JsonObject()));
        api.register("ADDRESS_EDIT", call -> save(call, mine(call, call.str("addressId", ""))));
        api.register("ADDRESS_DELETE", call -> {
            JsonObject a = mine(call, call.str("addressId", ""));
            call.store.remove("addresses", x -> x == a);
            return Api.ok();
        });
    }

    private static List<JsonObject> all(Call call) {
        String account = QuestionBank.text(call.account(), "accountGuid");
        return call.store.filter("addresses", a -> account.equals(QuestionBank.text(a, "accountGuid")));
    }

    /** The default address first, then the newest. */
    private static List<JsonObject> sorted(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : all(call)) {
            out.add(0, a);
        }
        out.sort((x, y) -> QuestionBank.integer(y, "status", 0) - QuestionBank.integer(x, "status", 0));
        return out;
    }

    /** An address of the caller's account. */
    static JsonObject mine(Call call, String addressId) {
        for (JsonObject a : all(call)) {
            if (addressId.equals(QuestionBank.text(a, "addressId"))) {
                return a;
            }
        }
        throw ApiError.refused("No such address");
    }

    /** The caller's default address, or null. */
    static JsonObject defaultOf(Call call) {
        for (JsonObject a : all(call)) {
            if (QuestionBank.integer(a, "status", 0) == 1) {
                return a;
            }
        }
        return null;
    }

    /** The address as an order keeps it. */
    static JsonObject forOrder(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"addressId", "receiverName", "receiverPhone", "province", "city", "area", "detailAddress"}) {
            o.add(k, a.get(k));
        }
        return o;
    }

    /** ADDRESS_ADD (a new object) and ADDRESS_EDIT: checks the fields and the region, then keeps it. */
    private static Object save(Call call, JsonObject a) {
        String name = call.str("receiverName", "").trim();
        String phone = call.str("receiverPhone", "").trim();
        String detail = call.str("detailAddress", "").trim();
        if (name.isEmpty() || detail.isEmpty()) {
            throw ApiError.refused("Please fill in the receiver's name and the address");
        }
        if (!phone.matches("\\+?[0-9 -]{6,20}")) {
            throw ApiError.refused("Please enter a valid phone number");
        }
        JsonObject province = child(call.store.list("regions"), call.integer("provinceId", 0));
        JsonObject city = province == null ? null : child(objects(province, "cityList"), call.integer("cityId", 0));
        JsonObject area = city == null ? null : child(objects(city, "areaList"), call.integer("areaId", 0));
        if (area == null) {
            throw ApiError.refused("Please choose the province, city and district");
        }
        boolean isNew = !a.has("addressId");
        int status = call.integer("status", 0) == 1 ? 1 : 0;
        if (status == 1) {
            for (JsonObject other : all(call)) {
                other.addProperty("status", 0);
            }
        }
        if (isNew) {
            a.addProperty("addressId", "AD" + Store.newId().substring(0, 12));
            a.addProperty("accountGuid", QuestionBank.text(call.account(), "accountGuid"));
            a.addProperty("createDate", QuestionBank.now());
        }
        a.addProperty("receiverName", name);
        a.addProperty("receiverPhone", phone);
        a.add("provinceId", province.get("nameId"));
        a.add("cityId", city.get("nameId"));
        a.add("areaId", area.get("nameId"));
        a.addProperty("province", regionName(call, province));
        a.addProperty("city", regionName(call, city));
        a.addProperty("area", regionName(call, area));
        a.addProperty("detailAddress", detail);
        a.addProperty("status", status);
        if (isNew) {
            call.store.insert("addresses", a);
        } else {
            call.store.save("addresses");
        }
        return a.deepCopy();
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject child(List<JsonObject> list, int nameId) {
        for (JsonObject o : list) {
            if (QuestionBank.integer(o, "nameId", 0) == nameId) {
                return o;
            }
        }
        return null;
    }

    private static String regionName(Call call, JsonObject region) {
        return call.str("language", call.header("language")).startsWith("en") ? QuestionBank.text(region, "enName")
                : QuestionBank.text(region, "name");
    }

    /** A region with its sub-regions, named in the caller's language (ProvinceOut, CityList, AreaList). */
    private static JsonObject region(Call call, JsonObject r) {
        JsonObject o = new JsonObject();
        o.add("nameId", r.get("nameId"));
        o.addProperty("name", regionName(call, r));
        for (String list : new String[]{"cityList", "areaList"}) {
            if (r.has(list)) {
                JsonArray children = new JsonArray();
                for (JsonObject c : objects(r, list)) {
                    children.add(region(call, c));
                }
                o.add(list, children);
            }
        }
        return o;
    }
}
