/*
 * Backend stand-in (stubs/server), not the real backend: membership status, the member pop-up,
 * auto-renew and the AI agreement.
 */
package lelserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The account holds the membership: isMember (0 never, 1 active, 2 ended), memType (1 member, 2
 * family, 3 SVIP), memberExpire (ms) and the auto-renew subscription ("subscription": productSkuId,
 * since). Only a paid membership order grants it ({@link #grant}); the push timer ends it. The
 * document "membership" holds the areas where SVIP is offered (svipAreas) and how many days before
 * the end the pop-up reminds (remindDays); "memberPops" keeps per account when the new-member
 * offer was last shown and until when reminders are off; "userAuths" the profiles that accepted
 * the AI notes and privacy policy.
 */
final class MemberApi {
    private static final long DAY = 24L * 3600 * 1000;

    private MemberApi() {
    }

    static void register(Api api) {
        api.register("QUERYVIPSTATUS", call -> {
            JsonObject a = call.account();
            JsonObject o = new JsonObject();
            o.addProperty("vipStatus", QuestionBank.integer(a, "isMember", 0));
            o.addProperty("memType", Math.max(1, QuestionBank.integer(a, "memType", 1)));
            o.addProperty("memberExpire", a.has("memberExpire") ? QuestionBank.time(a.get("memberExpire").getAsLong()) : "");
            return o;
        });
        api.register("GETMEMBERPOP", call -> {
            JsonObject a = call.account();
            JsonObject pops = pops(call);
            String today = QuestionBank.now().substring(0, 10);
            boolean quiet = today.compareTo(QuestionBank.text(pops, "remindOffUntil")) <= 0;
            int isMember = QuestionBank.integer(a, "isMember", 0);
            JsonObject o = new JsonObject();
            o.addProperty("memberType", Math.max(1, QuestionBank.integer(a, "memType", 1)));
            o.addProperty("validDay", "");
            o.addProperty("isShow", 0);
            if (isMember == 1) {
                // A reminder while the membership ends within remindDays.
                long left = (a.get("memberExpire").getAsLong() - System.currentTimeMillis() + DAY - 1) / DAY;
                o.addProperty("type", 3);
                o.addProperty("validDay", String.valueOf(Math.max(0, left)));
                o.addProperty("isShow", !quiet && left <= QuestionBank.integer(call.store.doc("membership"), "remindDays", 7) ? 1 : 0);
            } else if (isMember == 2) {
                o.addProperty("type", 2);
                o.addProperty("isShow", quiet ? 0 : 1);
            } else {
                // The offer to a new member, once a day.
                o.addProperty("type", 1);
                o.addProperty("isShow", today.equals(QuestionBank.text(pops, "offerShownOn")) ? 0 : 1);
                pops.addProperty("offerShownOn", today);
                call.store.save("memberPops");
            }
            return o;
        });
        api.register("UPLOADMEMBERPOP", call -> {
            // "Not again today" (type 1) or "not again this month" (type 2).
            JsonObject pops = pops(call);
            String now = QuestionBank.now();
            pops.addProperty("remindOffUntil", call.integer("type", 1) == 2 ? now.substring(0, 8) + "31" : now.substring(0, 10));
            call.store.save("memberPops");
            return Api.ok();
        });
        api.register("querySubscribe", call -> {
            JsonObject a = call.account();
            JsonObject o = new JsonObject();
            boolean on = a.has("subscription") && QuestionBank.integer(a, "isMember", 0) == 1;
            o.addProperty("subscribe", on ? "1" : "0");
            if (on) {
                JsonObject[] sku = OrderApi.sku(call.store, a.getAsJsonObject("subscription").get("productSkuId").getAsLong());
                o.addProperty("productName", sku == null ? "" : OrderApi.name(call, sku[1], "skuName"));
                o.addProperty("nextRenewal", QuestionBank.time(a.get("memberExpire").getAsLong()));
            }
            return o;
        });
        api.register("unSubscribe", call -> {
            JsonObject a = call.account();
            JsonObject o = new JsonObject();
            if (!a.has("subscription")) {
                o.addProperty("status", "1");
                o.addProperty("msg", "Your membership does not renew itself");
                return o;
            }
            a.remove("subscription");
            call.store.save("accounts");
            o.addProperty("status", "0");
            o.addProperty("msg", "Auto-renew is off. Your membership lasts until "
                    + QuestionBank.time(a.get("memberExpire").getAsLong()).substring(0, 10) + ".");
            return o;
        });
        api.register("SVIP_IS_SHOW", call -> {
            String area = AccountApi.text(call.account(), "area");
            boolean offered = false;
            JsonElement areas = call.store.doc("membership").get("svipAreas");
            for (JsonElement e : areas == null ? new JsonArray() : areas.getAsJsonArray()) {
                offered |= e.getAsString().equals(area);
            }
            JsonObject o = new JsonObject();
            o.addProperty("isShow", offered ? 1 : 0);
            return o;
        });
        api.register("GETUSERAUTH", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", call.store.find("userAuths", "studentGuid", call.studentGuid()) == null ? 0 : 1);
            return o;
        });
        api.register("ADDUSERAUTH", call -> {
            if (call.store.find("userAuths", "studentGuid", call.studentGuid()) == null) {
                JsonObject r = new JsonObject();
                r.addProperty("studentGuid", call.studentGuid());
                r.addProperty("createTime", QuestionBank.now());
                call.store.insert("userAuths", r);
            }
            return Api.ok();
        });
    }

    private static JsonObject pops(Call call) {
        String account = QuestionBank.text(call.account(), "accountGuid");
        JsonObject p = call.store.find("memberPops", "accountGuid", account);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("accountGuid", account);
            call.store.insert("memberPops", p);
        }
        return p;
    }

    /**
     * A paid membership order: the membership starts, or lasts longer when it is active; an
     * auto-renew SKU turns auto-renew on. The account's devices are told.
     */
    static void grant(Store store, JsonObject account, int memberType, int days, JsonObject[] sku) {
        long now = System.currentTimeMillis();
        boolean active = QuestionBank.integer(account, "isMember", 0) == 1 && account.has("memberExpire");
        long from = active ? Math.max(now, account.get("memberExpire").getAsLong()) : now;
        account.addProperty("isMember", 1);
        account.addProperty("memType", active ? Math.max(memberType, QuestionBank.integer(account, "memType", 1)) : memberType);
        account.addProperty("memberExpire", from + days * DAY);
        if (sku != null && sku[1].has("autoRenew") && sku[1].get("autoRenew").getAsBoolean()) {
            JsonObject s = new JsonObject();
            s.add("productSkuId", sku[1].get("productSkuId"));
            s.addProperty("since", QuestionBank.now());
            account.add("subscription", s);
        }
        store.save("accounts");
        Push.membershipChanged(store, account);
    }
}
