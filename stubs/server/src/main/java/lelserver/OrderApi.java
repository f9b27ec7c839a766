/*
 * Backend stand-in (stubs/server), not the real backend: products, orders, the pay page's data,
 * order status and delivery. Paying is a billing service: this stand-in leaves every order unpaid.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Products ("products": productId, categoryId 1 book / 2 membership / 10 camp, bookId, names,
 * picture, labels, skus [{productSkuId, skuName, bookType 1 e-book / 2 printed, memberType,
 * price in cents, validDays, startDate, endDate, autoRenew}]) are ordered with GET_BOOK_ORDERID
 * into "orders", kept per account: productId, productSkuId, the names, unitPrice and
 * productNumber, the coupon (myCouponId) and learning coins (virtualNum, 10 coins = 1 yuan, at
 * most a fifth of the price) that lower the price, the delivery address of printed books, the
 * campers of a camp, orderStatus (1 unpaid, 2 cancelled, 3 closed, 5 completed, 9 to be shipped,
 * 10 shipped, 11 received), the shipment and its traces. An unpaid order closes 30 minutes after
 * it was placed, giving back its coupon and coins.
 *
 * <p>The pay page (h5/HTMLWEB_BUSYINFO) reads an order with H5_ORDER, which also applies the coupon
 * the page was opened with, and asks H5_ORDER_PAY to pay: the stand-in's billing answers WeChat Pay
 * with a prepay order that the app hands to WeChat (which pays nothing), any other channel with a
 * refusal; the order stays unpaid, so SENDMSG never finds it paid. Only TEST_MARK_ORDER_PAID, a call that tests
 * make and nothing in the app or its pages does, marks an order paid: it unlocks the book, grants
 * the membership (and tells the devices), spends the coupon and the coins, or leaves a printed book
 * to be shipped.
 */
final class OrderApi {
    private static final int PAGE = 10;
    static final long PAY_WINDOW = 30L * 60 * 1000;
    /** Coins that make one yuan (100 cents). */
    static final int COINS_PER_YUAN = 10;
    static final String CURRENCY = "¥";

    private OrderApi() {
    }

    static void register(Api api) {
        api.register("GET_BOOK_ORDERID", OrderApi::create);
        api.register("GET_MY_ORDER", call -> {
            int status = call.integer("productOrderStatus", -1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : mine(call)) {
                if (status == -1 || QuestionBank.integer(o, "orderStatus", 0) == status) {
                    list.add(0, o);
                }
            }
            JsonArray data = new JsonArray();
            for (JsonObject o : Call.page(list, call.pageNum(), PAGE)) {
                data.add(view(call.store, o));
            }
            JsonObject page = new JsonObject();
            page.add("data", data);
            JsonObject out = new JsonObject();
            out.add("pageOutput", page);
            return out;
        });
        api.register("CANCEL_MY_ORDER", call -> {
            JsonObject exam = examOrder(call, call.str("orderId", ""));
            if (exam != null) {
                // a PET sign-up waiting for payment is cancelled (status 5) and gives its seat back
                if (status(exam.getAsJsonObject("order")) != 1) {
                    throw ApiError.refused("Only an unpaid order can be cancelled");
                }
                for (JsonObject s : QuestionBank.mine(call, "examSignups")) {
                    if (call.str("orderId", "").equals(QuestionBank.text(s, "orderId"))) {
                        ExamApi.setStatus(call, s, 5);
                    }
                }
                return examOrder(call, call.str("orderId", ""));
            }
            JsonObject o = order(call, call.str("orderId", ""));
            if (status(o) != 1) {
                throw ApiError.refused("Only an unpaid order can be cancelled");
            }
            end(call.store, o, 2, "Order cancelled");
            return view(call.store, o);
        });
        api.register("SURE_MY_ORDER", call -> {
            JsonObject o = order(call, call.str("orderId", ""));
            if (status(o) != 10) {
                throw ApiError.refused("Only a shipped order can be confirmed as received");
            }
            o.addProperty("orderStatus", 11);
            JsonObject trace = new JsonObject();
            trace.addProperty("time", QuestionBank.now());
            trace.addProperty("status", "Received");
            trace.addProperty("context", "Receipt confirmed by the buyer");
            o.getAsJsonObject("shipment").getAsJsonArray("traces").add(trace);
            call.store.save("orders");
            return view(call.store, o);
        });
        api.register("SENDMSG", call -> {
            JsonObject exam = examOrder(call, call.str("orderId", ""));
            JsonObject o = exam != null ? exam.getAsJsonObject("order") : order(call, call.str("orderId", ""));
            if (!paid(o)) {
                throw ApiError.refused("This order has not been paid");
            }
            JsonObject out = new JsonObject();
            out.add("order", exam != null ? o : view(call.store, o));
            return out;
        });
        api.register("GET_LOGISTICSINFOR", call -> {
            JsonObject o = order(call, call.str("orderId", ""));
            JsonObject out = new JsonObject();
            out.add("orderOut", view(call.store, o));
            JsonArray traces = new JsonArray();
            if (o.has("shipment")) {
                JsonObject s = o.getAsJsonObject("shipment");
                JsonObject num = new JsonObject();
                for (String k : new String[]{"createTime", "kuaidiName", "kuaidiNumber"}) {
                    num.add(k, s.get(k));
                }
                out.add("logisticsNumOut", num);
                JsonArray all = s.getAsJsonArray("traces");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject t = all.get(i).getAsJsonObject();
                    String time = QuestionBank.text(t, "time");
                    JsonObject l = new JsonObject();
                    l.add("context", t.get("context"));
                    l.add("status", t.get("status"));
                    l.addProperty("monthDay", time.substring(5, 10));
                    l.addProperty("hourMinute", time.substring(11, 16));
                    traces.add(l);
                }
            } else {
                out.add("logisticsNumOut", JsonNull.INSTANCE);
            }
            out.add("logisticsOuts", traces);
            return out;
        });
        api.register("UPDATE_ORDER_ADDRESS", call -> {
            JsonObject o = order(call, call.str("orderId", ""));
            if (QuestionBank.integer(o, "bookType", 0) != 2 || (status(o) != 1 && status(o) != 9)) {
                throw ApiError.refused("The address of this order can no longer be changed");
            }
            o.add("address", AddressApi.forOrder(AddressApi.mine(call, call.str("addressId", ""))));
            call.store.save("orders");
            return view(call.store, o);
        });

        // ------------------------------------------------------------------ web pages
        api.register("H5_PRODUCTS", call -> {
            // The products of a category (2 membership, 10 camps), or one product, for the pages.
            int category = call.integer("categoryId", 0);
            long productId = call.number("productId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject p : call.store.list("products")) {
                if (productId == QuestionBank.integer(p, "productId", 0)
                        || (productId == 0 && category == QuestionBank.integer(p, "categoryId", 0))) {
                    JsonObject v = p.deepCopy();
                    v.addProperty("productName", name(call, p, "productName"));
                    for (JsonElement e : v.getAsJsonArray("skus")) {
                        JsonObject sku = e.getAsJsonObject();
                        sku.addProperty("priceText", money(QuestionBank.integer(sku, "price", 0)));
                        sku.addProperty("currency", CURRENCY);
                    }
                    out.add(v);
                }
            }
            return out;
        });
        api.register("H5_ORDER", call -> {
            // The order as the pay page shows it; "myCouponId" (present, maybe empty) is the coupon
            // chosen for it, applied while the order is unpaid.
            JsonObject exam = examOrder(call, call.str("orderId", ""));
            if (exam != null) {
                return exam;
            }
            JsonObject o = order(call, call.str("orderId", ""));
            JsonObject out = new JsonObject();
            if (status(o) == 1 && call.has("myCouponId")) {
                try {
                    CouponApi.choose(call, o, call.str("myCouponId"));
                    call.store.save("orders");
                } catch (ApiError e) {
                    out.addProperty("couponError", e.getMessage());
                }
            }
            out.add("order", view(call.store, o));
            out.add("coupon", o.has("myCouponId") && !QuestionBank.text(o, "myCouponId").isEmpty()
                    ? CouponApi.view(call.store, CouponApi.find(call.store, QuestionBank.text(o, "myCouponId"))) : JsonNull.INSTANCE);
            out.addProperty("couponCount", CouponApi.usableFor(call, o).size());
            out.addProperty("coinBalance", CouponApi.balance(call.store, QuestionBank.text(o, "accountGuid")));
            out.addProperty("coinsAvailable", coinsAvailable(call.store, o));
            out.addProperty("needAddress", QuestionBank.integer(o, "bookType", 0) == 2);
            return out;
        });
        api.register("H5_ORDER_PAY", call -> {
            JsonObject exam = examOrder(call, call.str("orderId", ""));
            JsonObject o = exam != null ? exam.getAsJsonObject("order") : order(call, call.str("orderId", ""));
            if (status(o) != 1) {
                throw ApiError.refused("This order is no longer waiting for payment");
            }
            if (QuestionBank.integer(o, "bookType", 0) == 2 && !o.has("address")) {
                throw ApiError.refused("Please choose a delivery address first");
            }
            if (call.integer("payChannel", 0) != 6) {
                throw ApiError.refused("Payment is not available: the stand-in's billing service leaves this order unpaid");
            }
            // WeChat Pay: a prepay order for WeChat on the phone (RespPay, its "pay" the 3DES of a
            // WXAdvanceBean); WeChat pays nothing here, so the order stays unpaid.
            String id = QuestionBank.text(o, "orderId");
            JsonObject pay = new JsonObject();
            pay.addProperty("payChannel", 6);
            pay.addProperty("appid", "YOUR_WECHAT_APP_ID");
            pay.addProperty("partnerid", "1900000109");
            pay.addProperty("prepayid", "wx" + id);
            pay.addProperty("packageValue", "Sign=WXPay");
            pay.addProperty("noncestr", Store.newId());
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("sign", "stand-in");
            JsonObject out = new JsonObject();
            out.addProperty("pay", Des3.encode(pay.toString()));
            out.addProperty("orderId", id);
            out.addProperty("categoryId", QuestionBank.integer(o, "categoryId", 0));
            out.addProperty("bookType", QuestionBank.integer(o, "bookType", 0));
            out.addProperty("paymentSuccessPage", "");
            return out;
        });

        // ------------------------------------------------------------------ tests only
        api.register("TEST_MARK_ORDER_PAID", OrderApi::markPaid);
    }

    /**
     * The pay page's view of a PET exam sign-up waiting for payment under this order id (the
     * sign-ups are the exam area's "examSignups"), or null when the id is not one.
     */
    private static JsonObject examOrder(Call call, String orderId) {
        for (JsonObject e : QuestionBank.mine(call, "examSignups")) {
            if (orderId.equals(QuestionBank.text(e, "orderId"))) {
                JsonObject v = new JsonObject();
                v.addProperty("orderId", orderId);
                // as an order's status: 1 waiting for payment, 2 cancelled (5), else paid (5)
                int status = QuestionBank.integer(e, "status", 1);
                v.addProperty("orderStatus", status == 1 ? 1 : status == 5 ? 2 : 5);
                v.addProperty("productName", "PET exam sign-up " + QuestionBank.text(e, "examinationLevelEn"));
                v.addProperty("productSkuName", QuestionBank.text(e, "writtenTestDate"));
                v.addProperty("productNumber", 1);
                v.addProperty("currency", CURRENCY);
                v.addProperty("originalPrice", QuestionBank.text(e, "currentPrice"));
                v.addProperty("orderPrice", QuestionBank.text(e, "currentPrice"));
                v.addProperty("productPreferentialAmount", "0.00");
                v.addProperty("ddtAmount", "0.00");
                v.addProperty("virtualNum", 0);
                v.addProperty("payUntil", "");
                JsonObject out = new JsonObject();
                out.add("order", v);
                out.addProperty("couponCount", 0);
                out.addProperty("coinBalance", CouponApi.balance(call.store, QuestionBank.text(call.account(), "accountGuid")));
                out.addProperty("needAddress", false);
                return out;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ products

    /** The product and the SKU of a product SKU id, or null. */
    static JsonObject[] sku(Store store, long skuId) {
        for (JsonObject p : store.list("products")) {
            for (JsonElement e : p.getAsJsonArray("skus")) {
                if (QuestionBank.integer(e.getAsJsonObject(), "productSkuId", 0) == skuId) {
                    return new JsonObject[]{p, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The SKU ordered: by SKU id, by product (and book type), by book, or by the coupon's product. */
    private static JsonObject[] resolve(Call call, JsonObject couponKind) {
        if (call.number("productSkuId", 0) > 0) {
            JsonObject[] found = sku(call.store, call.number("productSkuId", 0));
            if (found == null) {
                throw ApiError.refused("This product is no longer on sale");
            }
            return found;
        }
        long productId = call.number("productId", 0);
        long bookId = call.number("bookId", 0);
        int bookType = call.integer("book_type", 1);
        for (JsonObject p : call.store.list("products")) {
            if ((productId > 0 && QuestionBank.integer(p, "productId", 0) == productId)
                    || (productId == 0 && bookId > 0 && QuestionBank.integer(p, "bookId", 0) == bookId)) {
                JsonArray skus = p.getAsJsonArray("skus");
                for (JsonElement e : skus) {
                    if (QuestionBank.integer(e.getAsJsonObject(), "bookType", 0) == bookType) {
                        return new JsonObject[]{p, e.getAsJsonObject()};
                    }
                }
                return new JsonObject[]{p, skus.get(0).getAsJsonObject()};
            }
        }
        if (productId == 0 && bookId == 0 && couponKind != null && couponKind.has("productSkuId")) {
            JsonObject[] found = sku(call.store, couponKind.get("productSkuId").getAsLong());
            if (found != null) {
                return found;
            }
        }
        throw ApiError.refused("This product is not on sale");
    }

    /** GET_BOOK_ORDERID: a new unpaid order of the caller's account, with its coupon. */
    private static Object create(Call call) {
        JsonObject account = call.account();
        String myCouponId = call.str("myCouponId", "");
        JsonObject myCoupon = myCouponId.isEmpty() ? null : CouponApi.mine(call, myCouponId);
        JsonObject[] item = resolve(call, myCoupon == null ? null : CouponApi.kind(call.store, myCoupon));
        JsonObject product = item[0];
        JsonObject sku = item[1];
        int category = QuestionBank.integer(product, "categoryId", 1);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", newOrderId(call.store));
        o.addProperty("accountGuid", QuestionBank.text(account, "accountGuid"));
        o.addProperty("studentGuid", call.studentGuid());
        o.add("productId", product.get("productId"));
        o.add("productSkuId", sku.get("productSkuId"));
        o.addProperty("categoryId", category);
        o.addProperty("bookType", QuestionBank.integer(sku, "bookType", 0));
        o.addProperty("memberType", QuestionBank.integer(sku, "memberType", 0));
        o.addProperty("productName", name(call, product, "productName"));
        o.addProperty("productSkuName", name(call, sku, "skuName"));
        o.add("productPicture", product.get("productPicture"));
        o.add("labels", product.has("labels") ? product.get("labels") : new JsonArray());
        int number = Math.max(1, call.integer("productNumber", 1));
        if (category == 10) {
            // A camp is ordered once for each child who goes.
            JsonArray ids = new JsonArray();
            JsonArray names = new JsonArray();
            for (JsonElement e : call.array("camperIdList")) {
                JsonObject child = call.store.find("students", "studentGuid", e.getAsString());
                if (child == null || !QuestionBank.text(account, "accountGuid").equals(QuestionBank.text(child, "parentGuid"))) {
                    throw ApiError.refused("Please choose who goes to the camp among your children");
                }
                ids.add(e.getAsString());
                names.add(child.get("nickName"));
            }
            if (ids.size() == 0) {
                throw ApiError.refused("Please choose who goes to the camp");
            }
            o.add("camperIds", ids);
            o.add("camperNames", names);
            number = ids.size();
            o.add("skuStartDate", sku.get("startDate"));
            o.add("skuEndDate", sku.get("endDate"));
        }
        o.addProperty("productNumber", number);
        o.addProperty("unitPrice", QuestionBank.integer(sku, "price", 0));
        o.addProperty("validDays", QuestionBank.integer(sku, "validDays", 0));
        o.addProperty("virtualNum", 0);
        o.addProperty("orderStatus", 1);
        o.addProperty("createDate", QuestionBank.now());
        o.addProperty("createMillis", System.currentTimeMillis());
        if (!call.str("advertisementId", "").isEmpty()) {
            o.addProperty("advertisementId", call.str("advertisementId"));
        }
        if (QuestionBank.integer(sku, "bookType", 0) == 2) {
            JsonObject address = AddressApi.defaultOf(call);
            if (address != null) {
                o.add("address", AddressApi.forOrder(address));
            }
        }
        if (myCoupon != null) {
            CouponApi.choose(call, o, myCouponId);
        }
        call.store.insert("orders", o);
        JsonObject out = new JsonObject();
        out.add("orderId", o.get("orderId"));
        out.addProperty("totalAmount", money(payable(call.store, o)));
        out.addProperty("subject", QuestionBank.text(o, "productName") + " " + QuestionBank.text(o, "productSkuName"));
        out.add("bookType", o.get("bookType"));
        JsonObject reply = new JsonObject();
        reply.add("out", out);
        return reply;
    }

    /** A new order number: the time and a counter, digits only (the app reads some as a Long). */
    private static String newOrderId(Store store) {
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        for (int n = 1; ; n++) {
            String id = String.format(Locale.ROOT, "%s%03d", stamp, n);
            if (store.find("orders", "orderId", id) == null) {
                return id;
            }
        }
    }

    // ------------------------------------------------------------------ orders

    /** The caller's account's orders, oldest first, each brought up to date. */
    static List<JsonObject> mine(Call call) {
        String guid = QuestionBank.text(call.account(), "accountGuid");
        List<JsonObject> list = call.store.filter("orders", o -> guid.equals(QuestionBank.text(o, "accountGuid")));
        for (JsonObject o : list) {
            expire(call.store, o);
        }
        return list;
    }

    /** One order of the caller's account, brought up to date. */
    static JsonObject order(Call call, String orderId) {
        for (JsonObject o : mine(call)) {
            if (orderId.equals(QuestionBank.text(o, "orderId"))) {
                return o;
            }
        }
        throw ApiError.refused("No such order");
    }

    static int status(JsonObject o) {
        return QuestionBank.integer(o, "orderStatus", 1);
    }

    static boolean paid(JsonObject o) {
        int s = status(o);
        return s == 5 || s == 9 || s == 10 || s == 11;
    }

    /** Closes an unpaid order whose time to pay has passed. */
    static void expire(Store store, JsonObject o) {
        if (status(o) == 1 && System.currentTimeMillis() - o.get("createMillis").getAsLong() > PAY_WINDOW) {
            end(store, o, 3, "Closed: not paid in time");
        }
    }

    /** Ends an unpaid order: its coupon and coins are free again. */
    private static void end(Store store, JsonObject o, int status, String why) {
        o.addProperty("orderStatus", status);
        o.addProperty("endReason", why);
        CouponApi.release(store, o);
        o.addProperty("virtualNum", 0);
        store.save("orders");
    }

    // ------------------------------------------------------------------ prices (cents)

    static int original(JsonObject o) {
        return QuestionBank.integer(o, "unitPrice", 0) * QuestionBank.integer(o, "productNumber", 1);
    }

    static int couponOff(Store store, JsonObject o) {
        String id = QuestionBank.text(o, "myCouponId");
        JsonObject c = id.isEmpty() ? null : CouponApi.find(store, id);
        return c == null ? 0 : CouponApi.discount(CouponApi.kind(store, c), original(o));
    }

    /** The most coins that may pay for the order: a fifth of its price after the coupon. */
    static int coinCap(Store store, JsonObject o) {
        return (original(o) - couponOff(store, o)) / 5 / (100 / COINS_PER_YUAN);
    }

    /** Coins the order may use: its cap, and what the balance holds beside other unpaid orders. */
    static int coinsAvailable(Store store, JsonObject o) {
        String account = QuestionBank.text(o, "accountGuid");
        int reserved = 0;
        for (JsonObject other : store.list("orders")) {
            if (other != o && account.equals(QuestionBank.text(other, "accountGuid")) && status(other) == 1) {
                reserved += QuestionBank.integer(other, "virtualNum", 0);
            }
        }
        return Math.max(0, Math.min(coinCap(store, o), CouponApi.balance(store, account) - reserved));
    }

    static int coinOff(Store store, JsonObject o) {
        int coins = status(o) == 1 ? Math.min(QuestionBank.integer(o, "virtualNum", 0), coinsAvailable(store, o))
                : QuestionBank.integer(o, "virtualNum", 0);
        return coins * (100 / COINS_PER_YUAN);
    }

    static int payable(Store store, JsonObject o) {
        return Math.max(0, original(o) - couponOff(store, o) - coinOff(store, o));
    }

    static String money(int cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    /** The name in the caller's language ("en", "ct" traditional Chinese, else Chinese). */
    static String name(Call call, JsonObject o, String key) {
        String language = call.str("language", call.header("language"));
        String suffix = language.startsWith("en") ? "En" : language.equals("ct") || language.equals("ft") ? "Ft" : "";
        String v = QuestionBank.text(o, key + suffix);
        return v.isEmpty() ? QuestionBank.text(o, key) : v;
    }

    /** The order as the app reads it (OrderInfo). */
    static JsonObject view(Store store, JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"orderId", "orderStatus", "categoryId", "bookType", "memberType", "productId",
                "productSkuId", "productName",
                "productSkuName", "productPicture", "productNumber", "validDays", "createDate", "camperNames"}) {
            if (o.has(k)) {
                v.add(k, o.get(k));
            }
        }
        v.addProperty("payChannel", QuestionBank.integer(o, "payChannel", 0));
        v.addProperty("payDate", QuestionBank.text(o, "payDate"));
        v.addProperty("myCouponId", QuestionBank.text(o, "myCouponId"));
        v.addProperty("currency", CURRENCY);
        v.addProperty("currentPrice", money(QuestionBank.integer(o, "unitPrice", 0)));
        v.addProperty("originalPrice", money(original(o)));
        v.addProperty("productPreferentialAmount", money(couponOff(store, o)));
        v.addProperty("ddtAmount", money(coinOff(store, o)));
        v.addProperty("virtualNum", coinOff(store, o) / (100 / COINS_PER_YUAN));
        v.addProperty("deductionAmount", "0.00");
        v.addProperty("dailyDiscount", "0.00");
        v.addProperty("orderPrice", money(payable(store, o)));
        v.addProperty("changeDays", 0);
        v.addProperty("skuStartDate", QuestionBank.text(o, "skuStartDate"));
        v.addProperty("skuEndDate", QuestionBank.text(o, "skuEndDate"));
        if (QuestionBank.integer(o, "categoryId", 0) == 10) {
            // 2 before the camp, 3 during it, 4 after it.
            String now = QuestionBank.now();
            v.addProperty("activityStatus", now.compareTo(QuestionBank.text(o, "skuStartDate")) < 0 ? 2
                    : now.compareTo(QuestionBank.text(o, "skuEndDate")) <= 0 ? 3 : 4);
        } else {
            v.addProperty("activityStatus", 0);
        }
        JsonObject address = o.has("address") ? o.getAsJsonObject("address") : new JsonObject();
        for (String k : new String[]{"receiverName", "receiverPhone", "province", "city", "area", "detailAddress"}) {
            v.addProperty(k, QuestionBank.text(address, k));
        }
        v.add("labelsDictList", o.has("labels") ? o.get("labels") : new JsonArray());
        if (status(o) == 1) {
            v.addProperty("payUntil", QuestionBank.time(o.get("createMillis").getAsLong() + PAY_WINDOW));
        }
        return v;
    }

    // ------------------------------------------------------------------ tests only

    /**
     * TEST_MARK_ORDER_PAID: marks the caller's unpaid order paid, as a billing service would tell
     * the backend. Only tests call it; the app and its pages never do.
     */
    private static Object markPaid(Call call) {
        // a PET sign-up is paid for as an order of its own: paid, it waits for its exam (3)
        for (JsonObject s : QuestionBank.mine(call, "examSignups")) {
            if (call.str("orderId", "").equals(QuestionBank.text(s, "orderId"))) {
                if (QuestionBank.integer(s, "status", 1) != 1) {
                    throw ApiError.refused("This order is not waiting for payment");
                }
                s.addProperty("payDate", QuestionBank.now());
                ExamApi.setStatus(call, s, 3);
                return s.deepCopy();
            }
        }
        JsonObject o = order(call, call.str("orderId", ""));
        if (status(o) != 1) {
            throw ApiError.refused("This order is not waiting for payment");
        }
        Store store = call.store;
        int coins = coinOff(store, o) / (100 / COINS_PER_YUAN);
        o.addProperty("virtualNum", coins);
        o.addProperty("payDate", QuestionBank.now());
        o.addProperty("payChannel", call.integer("payChannel", 6));
        CouponApi.spend(store, o, coins);
        JsonObject account = call.account();
        int category = QuestionBank.integer(o, "categoryId", 1);
        if (category == 2) {
            MemberApi.grant(store, account, QuestionBank.integer(o, "memberType", 1), QuestionBank.integer(o, "validDays", 0),
                    sku(store, o.get("productSkuId").getAsLong()));
            o.addProperty("orderStatus", 5);
        } else if (category == 1 && QuestionBank.integer(o, "bookType", 0) == 2) {
            o.addProperty("orderStatus", 9);
        } else {
            if (category == 1) {
                JsonObject product = sku(store, o.get("productSkuId").getAsLong())[0];
                unlockBook(store, call, QuestionBank.text(o, "studentGuid"), product.get("bookId").getAsLong(),
                        QuestionBank.integer(o, "validDays", 365), QuestionBank.text(o, "orderId"));
            }
            o.addProperty("orderStatus", 5);
        }
        store.save("orders");
        return view(store, o);
    }

    /** Unlocks a book for a profile for some days, as the library counts unlocks ("bookUnlocks"). */
    static void unlockBook(Store store, Call call, String studentGuid, long bookId, int days, String source) {
        long now = System.currentTimeMillis();
        JsonObject u = new JsonObject();
        u.addProperty("studentGuid", studentGuid);
        u.addProperty("accountGuid", QuestionBank.text(call.account(), "accountGuid"));
        u.addProperty("bookId", bookId);
        u.addProperty("snCode", source);
        u.addProperty("unlockedAt", now);
        u.addProperty("validUntil", now + days * 24L * 3600 * 1000);
        u.addProperty("switched", true);
        store.insert("bookUnlocks", u);
    }
}
