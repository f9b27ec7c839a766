/*
 * Backend stand-in (stubs/server), not the real backend: coupons and learning coins.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Coupon kinds ("coupons": couponId, names, couponType 1 trial / 2 discount / 3 exchange,
 * couponGoods 1 membership / 2 e-books / 3 printed books / 4 camps, preferentialAmountMode 1 an
 * amount off / 2 a rate (preferentialDiscount) / 3 a fixed price, amount in yuan, minAmount in
 * cents, productSkuIds it is limited to (none: any of its goods), productSkuId ordered when the
 * coupon is used from the list, bookId and couponGiveDays of a book voucher, instructions) and the
 * account's coupons ("myCoupons": myCouponId, accountGuid, couponId, startDate, endDate, used,
 * usageTime, orderId of the unpaid order it is chosen for, popupShown). A coupon is usable (status
 * 0) between its dates until an order that uses it is paid (1), then expired (9). Coupon codes
 * ("couponCodes": code, couponId, validDays, maxUses) give a coupon once per account.
 *
 * <p>Learning coins ("coinRecords": accountGuid, type 1 earned / 2 spent, amount, explain, orderId,
 * createDate; GET_CUURENCY lists type 1 or, asked for type 0, the spent ones): the balance is what
 * was earned less what was spent; an unpaid order holds the coins
 * chosen for it (USER_CURRENCY_BY_ORDER) and spends them when it is paid.
 */
final class CouponApi {
    private CouponApi() {
    }

    static void register(Api api) {
        api.register("GETCOUPONLIST", call -> {
            int status = call.integer("status", -1);
            JsonArray list = new JsonArray();
            for (JsonObject c : newestFirst(call)) {
                if (status == -1 || status(c) == status) {
                    list.add(view(call.store, c));
                }
            }
            JsonObject out = new JsonObject();
            out.add("apiMyCouponOutList", list);
            return out;
        });
        api.register("GET_SelectAppCouponList", call -> {
            // The usable coupons that the home page has not yet shown in its pop-up.
            JsonArray list = new JsonArray();
            for (JsonObject c : newestFirst(call)) {
                if (usable(c) && !c.get("popupShown").getAsBoolean()) {
                    list.add(view(call.store, c));
                }
            }
            JsonObject out = new JsonObject();
            out.add("apiMyCouponOutList", list);
            return out;
        });
        api.register("SIGNCOUPONISUSED", call -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : call.array("couponIdList")) {
                ids.add(e.getAsString());
            }
            for (JsonObject c : mineAll(call)) {
                if (ids.contains(QuestionBank.text(c, "myCouponId"))) {
                    c.addProperty("popupShown", true);
                }
            }
            call.store.save("myCoupons");
            return Api.ok();
        });
        api.register("GETCOUPONCHOICELIST", call -> {
            // The coupons that suit the order; the one chosen for it is checked.
            JsonObject order = OrderApi.order(call, call.str("orderId", ""));
            String chosen = call.str("myCouponId", QuestionBank.text(order, "myCouponId"));
            JsonArray list = new JsonArray();
            for (JsonObject c : usableFor(call, order)) {
                JsonObject v = view(call.store, c);
                v.addProperty("isChecked", chosen.equals(QuestionBank.text(c, "myCouponId")) ? 1 : 0);
                list.add(v);
            }
            JsonObject out = new JsonObject();
            out.add("apiMyCouponOuts", list);
            return out;
        });
        api.register("COUPONISUSED", call -> {
            // The unpaid order the coupon is chosen for, or "-1": order its product with it now.
            JsonObject c = mine(call, call.str("myCouponId", ""));
            if (!usable(c)) {
                throw ApiError.refused("This coupon can no longer be used");
            }
            JsonObject out = new JsonObject();
            out.addProperty("orderId", "-1");
            String orderId = QuestionBank.text(c, "orderId");
            if (!orderId.isEmpty()) {
                JsonObject o = OrderApi.order(call, orderId);
                if (OrderApi.status(o) == 1) {
                    out.addProperty("orderId", orderId);
                }
            }
            return out;
        });
        api.register("USER_COUPON", call -> {
            // A voucher: a book voucher unlocks its book for the current profile.
            JsonObject c = mine(call, call.str("myCouponId", ""));
            JsonObject kind = kind(call.store, c);
            if (!usable(c)) {
                throw ApiError.refused("This coupon can no longer be used");
            }
            if (QuestionBank.integer(kind, "couponType", 2) == 2) {
                throw ApiError.refused("This coupon lowers the price of an order: choose it when you pay");
            }
            if (!kind.has("bookId")) {
                throw ApiError.refused("Membership days come only with a paid order");
            }
            JsonObject book = call.store.find("books", "bookId", kind.get("bookId").getAsString());
            if (book == null) {
                throw ApiError.refused("The book of this voucher is no longer in the library");
            }
            OrderApi.unlockBook(call.store, call, call.studentGuid(), kind.get("bookId").getAsLong(),
                    QuestionBank.integer(kind, "couponGiveDays", 30), QuestionBank.text(c, "myCouponId"));
            c.addProperty("used", true);
            c.addProperty("usageTime", QuestionBank.now());
            call.store.save("myCoupons");
            JsonObject out = new JsonObject();
            out.addProperty("codeType", 1);
            out.addProperty("flagShip", QuestionBank.text(book, "bookNameEn") + " is unlocked for "
                    + QuestionBank.integer(kind, "couponGiveDays", 30) + " days. You find it in your library.");
            return out;
        });
        api.register("EXCHANGE_COUPON", call -> {
            String code = call.secret("SNCode");
            if (code == null || code.isEmpty()) {
                throw ApiError.refused("Please enter a coupon code");
            }
            JsonObject c = redeem(call, code);
            JsonObject out = new JsonObject();
            out.addProperty("codeType", 7);
            out.addProperty("myCouponId", QuestionBank.text(c, "myCouponId"));
            out.addProperty("flagShip", "You received the coupon \"" + OrderApi.name(call, kind(call.store, c), "couponName")
                    + "\". You find it under Me > Coupons.");
            return out;
        });

        // ------------------------------------------------------------------ learning coins
        api.register("GET_CUURENCY", call -> {
            String account = QuestionBank.text(call.account(), "accountGuid");
            // the app asks type 1 for what was earned and 0 for what was spent (stored as type 2)
            int type = call.integer("type", 1) == 0 ? 2 : call.integer("type", 1);
            List<JsonObject> list = new ArrayList<>();
            int today = 0;
            String day = QuestionBank.now().substring(0, 10);
            for (JsonObject r : call.store.filter("coinRecords", r -> account.equals(QuestionBank.text(r, "accountGuid")))) {
                if (QuestionBank.integer(r, "type", 1) == type) {
                    list.add(0, r);
                }
                if (QuestionBank.integer(r, "type", 1) == 1 && QuestionBank.text(r, "createDate").startsWith(day)) {
                    today += QuestionBank.integer(r, "amount", 0);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject r : Call.page(list, call.pageNum(), call.pageCount(20))) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"amount", "createDate", "orderId", "explain", "type"}) {
                    v.add(k, r.get(k));
                }
                page.add(v);
            }
            JsonObject c = new JsonObject();
            c.addProperty("myVirtualCurrencyAmount", balance(call.store, account));
            c.addProperty("todayVirtualCurrencyAmount", today);
            c.addProperty("pageCountNum", list.size());
            c.add("virtualCurrencyChildOuts", page);
            JsonObject out = new JsonObject();
            out.add("apiVirtualCurrencyOut", c);
            return out;
        });
        api.register("GET_CURRENCY_BY_ORDER", call -> {
            JsonObject o = OrderApi.order(call, call.str("orderId", ""));
            int available = OrderApi.status(o) == 1 ? OrderApi.coinsAvailable(call.store, o) : 0;
            int cents = available * (100 / OrderApi.COINS_PER_YUAN);
            JsonObject v = new JsonObject();
            v.addProperty("availableNum", available);
            v.addProperty("balance", balance(call.store, QuestionBank.text(o, "accountGuid")));
            v.addProperty("currency", OrderApi.CURRENCY);
            v.addProperty("deductibleAmount", cents / 100.0);
            v.addProperty("ddtAmount", OrderApi.money(cents));
            JsonObject out = new JsonObject();
            out.add("apiVirtualOut", v);
            return out;
        });
        api.register("USER_CURRENCY_BY_ORDER", call -> {
            JsonObject o = OrderApi.order(call, call.str("orderId", ""));
            if (OrderApi.status(o) != 1) {
                throw ApiError.refused("This order is no longer waiting for payment");
            }
            int coins = call.integer("useVirtual", 0) == 1
                    ? Math.min(Math.max(0, call.integer("useVirtualNum", 0)), OrderApi.coinsAvailable(call.store, o)) : 0;
            o.addProperty("virtualNum", coins);
            call.store.save("orders");
            return OrderApi.view(call.store, o);
        });
    }

    // ------------------------------------------------------------------ coupons

    static JsonObject find(Store store, String myCouponId) {
        return store.find("myCoupons", "myCouponId", myCouponId);
    }

    static JsonObject kind(Store store, JsonObject myCoupon) {
        return store.find("coupons", "couponId", QuestionBank.text(myCoupon, "couponId"));
    }

    private static List<JsonObject> mineAll(Call call) {
        String account = QuestionBank.text(call.account(), "accountGuid");
        return call.store.filter("myCoupons", c -> account.equals(QuestionBank.text(c, "accountGuid")));
    }

    private static List<JsonObject> newestFirst(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : mineAll(call)) {
            list.add(0, c);
        }
        return list;
    }

    /** A coupon of the caller's account. */
    static JsonObject mine(Call call, String myCouponId) {
        for (JsonObject c : mineAll(call)) {
            if (myCouponId.equals(QuestionBank.text(c, "myCouponId"))) {
                return c;
            }
        }
        throw ApiError.refused("No such coupon");
    }

    /** 0 usable, 1 used, 9 expired (the end date counts to the end of its day). */
    static int status(JsonObject c) {
        if (c.get("used").getAsBoolean()) {
            return 1;
        }
        return QuestionBank.now().substring(0, 10).compareTo(QuestionBank.text(c, "endDate").substring(0, 10)) > 0 ? 9 : 0;
    }

    static boolean usable(JsonObject c) {
        return status(c) == 0 && QuestionBank.now().compareTo(QuestionBank.text(c, "startDate")) >= 0;
    }

    /** The cents the coupon kind takes off a price. */
    static int discount(JsonObject kind, int cents) {
        int amount = (int) Math.round(kind.get("amount").getAsDouble() * 100);
        switch (QuestionBank.integer(kind, "preferentialAmountMode", 1)) {
            case 2:
                return cents - (int) Math.round(cents * kind.get("preferentialDiscount").getAsDouble());
            case 3:
                return Math.max(0, cents - amount);
            default:
                return Math.min(amount, cents);
        }
    }

    /** Whether the coupon kind suits the order's product and price. */
    static boolean suits(Store store, JsonObject kind, JsonObject order) {
        int category = QuestionBank.integer(order, "categoryId", 1);
        int bookType = QuestionBank.integer(order, "bookType", 0);
        boolean goods;
        switch (QuestionBank.integer(kind, "couponGoods", 0)) {
            case 1: goods = category == 2; break;
            case 2: goods = category == 1 && bookType == 1; break;
            case 3: goods = category == 1 && bookType != 1; break;
            case 4: goods = category == 10; break;
            default: goods = false;
        }
        JsonArray skus = kind.has("productSkuIds") ? kind.getAsJsonArray("productSkuIds") : new JsonArray();
        boolean sku = skus.size() == 0;
        for (JsonElement e : skus) {
            sku |= e.getAsLong() == order.get("productSkuId").getAsLong();
        }
        return goods && sku && QuestionBank.integer(kind, "couponType", 2) == 2
                && OrderApi.original(order) >= QuestionBank.integer(kind, "minAmount", 0);
    }

    /** The caller's usable coupons that suit the order and are not held by another unpaid order. */
    static List<JsonObject> usableFor(Call call, JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst(call)) {
            if (usable(c) && suits(call.store, kind(call.store, c), order) && heldBy(call, c, order) == null) {
                out.add(c);
            }
        }
        return out;
    }

    /** The other unpaid order that holds the coupon, or null. */
    private static JsonObject heldBy(Call call, JsonObject c, JsonObject order) {
        String id = QuestionBank.text(c, "orderId");
        if (id.isEmpty() || id.equals(QuestionBank.text(order, "orderId"))) {
            return null;
        }
        for (JsonObject o : OrderApi.mine(call)) {
            if (id.equals(QuestionBank.text(o, "orderId"))) {
                return OrderApi.status(o) == 1 ? o : null;
            }
        }
        return null;
    }

    /** Chooses the caller's coupon for the unpaid order ("" chooses none). */
    static void choose(Call call, JsonObject order, String myCouponId) {
        if (myCouponId.equals(QuestionBank.text(order, "myCouponId"))) {
            return;
        }
        if (myCouponId.isEmpty()) {
            release(call.store, order);
            return;
        }
        JsonObject c = mine(call, myCouponId);
        if (!usable(c)) {
            throw ApiError.refused("This coupon can no longer be used");
        }
        if (!suits(call.store, kind(call.store, c), order)) {
            throw ApiError.refused("This coupon does not apply to this order");
        }
        JsonObject other = heldBy(call, c, order);
        if (other != null) {
            throw ApiError.refused("This coupon is kept for your unpaid order " + QuestionBank.text(other, "orderId"));
        }
        release(call.store, order);
        c.addProperty("orderId", QuestionBank.text(order, "orderId"));
        order.addProperty("myCouponId", myCouponId);
        call.store.save("myCoupons");
    }

    /** Frees the coupon chosen for an order that was not paid. */
    static void release(Store store, JsonObject order) {
        String id = QuestionBank.text(order, "myCouponId");
        JsonObject c = id.isEmpty() ? null : find(store, id);
        if (c != null && !c.get("used").getAsBoolean() && QuestionBank.text(order, "orderId").equals(QuestionBank.text(c, "orderId"))) {
            c.addProperty("orderId", "");
            store.save("myCoupons");
        }
        order.addProperty("myCouponId", "");
    }

    /** A paid order spends its coupon and its coins. */
    static void spend(Store store, JsonObject order, int coins) {
        String id = QuestionBank.text(order, "myCouponId");
        JsonObject c = id.isEmpty() ? null : find(store, id);
        if (c != null) {
            c.addProperty("used", true);
            c.addProperty("usageTime", QuestionBank.now());
            store.save("myCoupons");
        }
        if (coins > 0) {
            JsonObject r = new JsonObject();
            r.add("accountGuid", order.get("accountGuid"));
            r.addProperty("type", 2);
            r.addProperty("amount", coins);
            r.addProperty("explain", "Paid part of an order");
            r.add("orderId", order.get("orderId"));
            r.addProperty("createDate", QuestionBank.now());
            store.insert("coinRecords", r);
        }
    }

    /** A coupon code gives its coupon to the caller's account, once. */
    private static JsonObject redeem(Call call, String code) {
        JsonObject entry = call.store.find("couponCodes", "code", code.trim().toUpperCase(java.util.Locale.ROOT));
        if (entry == null) {
            throw ApiError.refused("This coupon code does not exist");
        }
        String account = QuestionBank.text(call.account(), "accountGuid");
        String codeText = QuestionBank.text(entry, "code");
        List<JsonObject> uses = call.store.filter("myCoupons", c -> codeText.equals(QuestionBank.text(c, "code")));
        for (JsonObject c : uses) {
            if (account.equals(QuestionBank.text(c, "accountGuid"))) {
                throw ApiError.refused("You have already used this coupon code");
            }
        }
        if (uses.size() >= QuestionBank.integer(entry, "maxUses", 1)) {
            throw ApiError.refused("This coupon code has been used up");
        }
        long now = System.currentTimeMillis();
        JsonObject c = new JsonObject();
        c.addProperty("myCouponId", "MC" + Store.newId().substring(0, 12).toUpperCase(java.util.Locale.ROOT));
        c.addProperty("accountGuid", account);
        c.add("couponId", entry.get("couponId"));
        c.addProperty("code", codeText);
        c.addProperty("startDate", QuestionBank.time(now));
        c.addProperty("endDate", QuestionBank.time(now + QuestionBank.integer(entry, "validDays", 30) * 24L * 3600 * 1000));
        c.addProperty("used", false);
        c.addProperty("orderId", "");
        c.addProperty("popupShown", false);
        c.addProperty("createDate", QuestionBank.time(now));
        return call.store.insert("myCoupons", c);
    }

    /** The coupons that a book's serial number comes with, given to the caller's account once (MyCouponOutList each). */
    static JsonArray giveOnce(Call call, String code, JsonArray couponIds, int validDays) {
        String account = QuestionBank.text(call.account(), "accountGuid");
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement id : couponIds) {
            JsonObject c = call.store.list("myCoupons").stream().filter(m -> account.equals(QuestionBank.text(m, "accountGuid"))
                    && code.equals(QuestionBank.text(m, "code")) && id.getAsString().equals(QuestionBank.text(m, "couponId")))
                    .findFirst().orElse(null);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("myCouponId", "MC" + Store.newId().substring(0, 12).toUpperCase(java.util.Locale.ROOT));
                c.addProperty("accountGuid", account);
                c.add("couponId", id);
                c.addProperty("code", code);
                c.addProperty("startDate", QuestionBank.time(now));
                c.addProperty("endDate", QuestionBank.time(now + validDays * 24L * 3600 * 1000));
                c.addProperty("used", false);
                c.addProperty("orderId", "");
                c.addProperty("popupShown", false);
                c.addProperty("createDate", QuestionBank.time(now));
                c = call.store.insert("myCoupons", c);
            }
            out.add(view(call.store, c));
        }
        return out;
    }

    /**
     * What a code typed or scanned on the add-a-book screen is when it is a coupon code: the
     * answer of STUDENT_SN_GETBOOKS (codeType 8, which asks to exchange it), or null.
     */
    static JsonObject codeInfo(Call call, String code) {
        JsonObject entry = code == null ? null
                : call.store.find("couponCodes", "code", code.trim().toUpperCase(java.util.Locale.ROOT));
        if (entry == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("codeType", 8);
        out.addProperty("flagShip", "This is a coupon code for \""
                + OrderApi.name(call, call.store.find("coupons", "couponId", QuestionBank.text(entry, "couponId")), "couponName")
                + "\". Exchange it now?");
        return out;
    }

    /** The coupon as the app reads it (MyCouponOutList). */
    static JsonObject view(Store store, JsonObject c) {
        JsonObject kind = kind(store, c);
        JsonObject v = new JsonObject();
        for (String k : new String[]{"couponName", "couponNameEn", "couponNameFt", "couponType", "couponGoods", "couponArea",
                "couponGiveType", "couponGiveDays", "memberDiscountType", "preferentialAmountMode", "amount",
                "preferentialDiscount", "instructionsCn", "instructionsEn", "instructionsFt", "remarks"}) {
            v.add(k, kind.get(k));
        }
        v.addProperty("currency", OrderApi.CURRENCY);
        v.add("myCouponId", c.get("myCouponId"));
        v.add("startDate", c.get("startDate"));
        v.add("endDate", c.get("endDate"));
        v.addProperty("usageTime", QuestionBank.text(c, "usageTime"));
        v.addProperty("status", status(c));
        v.addProperty("isChecked", 0);
        return v;
    }

    // ------------------------------------------------------------------ coins

    static int balance(Store store, String accountGuid) {
        int sum = 0;
        for (JsonObject r : store.filter("coinRecords", r -> accountGuid.equals(QuestionBank.text(r, "accountGuid")))) {
            sum += (QuestionBank.integer(r, "type", 1) == 1 ? 1 : -1) * QuestionBank.integer(r, "amount", 0);
        }
        return sum;
    }
}
