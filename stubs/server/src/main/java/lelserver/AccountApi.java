/*
 * Backend stand-in (stubs/server), not the real backend: login and accounts.
 */
package lelserver;

import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Accounts (collection "accounts": accountGuid, phone, email, unionid, pwdHash, pwdSalt, area,
 * isMember, memType, pushStatus, cancelled...) and their own profile in "students" (studentGuid =
 * accountGuid). Passwords are stored as PBKDF2-SHA256 hashes. Verification codes ("codes") cannot
 * be sent by SMS or e-mail here: they are written to the server's log. A login answers what the
 * app's login pages hand to JsCallAndroid.Login_LoginSuccessful and what UserInfo holds:
 * {token, area, apiBsStudentOut: StudentInfo, level, levelId, ...}.
 */
public final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_LIFETIME = 10 * 60 * 1000;
    private static final long SCAN_CODE_SECONDS = 120;

    private AccountApi() {
    }

    public static void register(Api api) {
        api.register("LOGIN_BYPWD", AccountApi::loginByPassword);
        api.register("LOGIN_BY_CODE", AccountApi::loginByCode);
        api.register("LOGIN_BY_WECHAT", AccountApi::loginByWechat);
        api.register("GET_CODE", AccountApi::getCode);
        api.register("CHECK_USER_CODE", AccountApi::checkUser);
        api.register("COMPLETE_BIND_USER", AccountApi::completeBindUser);
        api.register("MODIFY_PASSWORD", AccountApi::modifyPassword);
        api.register("CHECK_TOKEN", call -> {
            call.session();
            return Api.ok();
        });
        api.register("LENGTHEN_TOKEN", AccountApi::lengthenToken);
        api.register("GET_MY_SCANCODE", AccountApi::myScanCode);
        api.register("GET_LOGIN_QRCODE", AccountApi::loginByScanCode);
        api.register("LOGINOUT_ALL", call -> {
            Sessions.revoke(call.store, call.account().get("accountGuid").getAsString(), "scan");
            return Api.ok();
        });
    }

    // ------------------------------------------------------------------ shapes

    /** The StudentInfo of a profile (the account's own or a child's). */
    public static JsonObject studentInfo(Store store, JsonObject student) {
        String accountGuid = student.has("parentGuid") ? student.get("parentGuid").getAsString()
                : student.get("studentGuid").getAsString();
        JsonObject account = store.find("accounts", "accountGuid", accountGuid);
        JsonObject o = new JsonObject();
        o.addProperty("id", student.get("studentGuid").getAsString());
        o.addProperty("studentGuid", student.get("studentGuid").getAsString());
        o.add("nickName", student.get("nickName"));
        o.add("headPortrait", student.get("headPortrait"));
        o.add("sex", student.get("sex"));
        o.add("birthday", student.get("birthday"));
        o.add("level", student.get("level"));
        o.add("levelId", student.get("levelId"));
        o.addProperty("isChildInfo", student.has("parentGuid"));
        if (account != null) {
            // the app takes every account to have a contact (it masks it, the click-and-learn page tells
            // an e-mail by its "@"): an account with no phone gives its e-mail there
            String phone = text(account, "phone");
            o.addProperty("contactPhone", phone.isEmpty() ? text(account, "email") : phone);
            o.add("email", account.get("email"));
            o.add("isMember", account.get("isMember"));
            o.add("memType", account.get("memType"));
            o.add("pushStatus", account.get("pushStatus"));
            o.add("xiaoduMember", account.get("xiaoduMember"));
        }
        o.addProperty("loginType", 1);
        return o;
    }

    /** The login answer (UserInfo) for a session of the account: the learner that it acts for. */
    static JsonObject userInfo(Store store, JsonObject account, String token) {
        JsonObject learner = Sessions.student(store, store.find("sessions", "token", token));
        JsonObject info = studentInfo(store, learner);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("area", account.get("area"));
        o.add("apiBsStudentOut", info);
        o.add("bsStudent", info);
        o.add("level", learner.get("level"));
        o.add("levelId", learner.get("levelId"));
        o.addProperty("placementTest", learner.has("placementTest") ? learner.get("placementTest").getAsInt() : 0);
        o.add("email", account.get("email"));
        o.add("unionid", account.get("unionid"));
        o.addProperty("isExistedPhone", !text(account, "phone").isEmpty());
        o.addProperty("ExistsPassword", text(account, "pwdHash").isEmpty() ? 0 : 1);
        o.addProperty("loginStatus", 1);
        o.addProperty("loginType", 1);
        o.add("xiaoduMember", account.get("xiaoduMember"));
        o.add("pushStatus", account.get("pushStatus"));
        if (account.has("studentCorporationon")) {
            o.add("studentCorporationon", account.get("studentCorporationon"));
        }
        return o;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ------------------------------------------------------------------ accounts

    /** The account of a phone number or an e-mail address (one with '@'), or null. */
    static JsonObject findAccount(Store store, String target) {
        if (target == null || target.isEmpty()) {
            return null;
        }
        boolean email = target.contains("@");
        for (JsonObject a : store.list("accounts")) {
            if (a.has("cancelled")) {
                continue;
            }
            String v = text(a, email ? "email" : "phone");
            if (email ? v.equalsIgnoreCase(target) : v.equals(target)) {
                return a;
            }
        }
        return null;
    }

    /** The account the caller names: "account", "phoneNumber", "email" or "userName" (3DES or plain). */
    private static String accountParam(Call call) {
        for (String key : new String[]{"account", "phoneNumber", "email", "userName", "user"}) {
            String v = call.secret(key);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        throw ApiError.refused("Please enter your phone number or e-mail");
    }

    /** A new account of the area that its sign-up came from (the request's "area"; CN before a choice). */
    static JsonObject createAccount(Store store, String target, String password, String unionid, String area) {
        String guid = Store.newId();
        JsonObject a = new JsonObject();
        a.addProperty("accountGuid", guid);
        a.addProperty("phone", target.contains("@") ? "" : target);
        a.addProperty("email", target.contains("@") ? target : "");
        a.addProperty("unionid", unionid == null ? "" : unionid);
        a.addProperty("area", area.isEmpty() ? "CN" : area);
        a.addProperty("isMember", 0);
        a.addProperty("memType", 0);
        a.addProperty("pushStatus", 1);
        a.addProperty("xiaoduMember", 0);
        a.addProperty("created", System.currentTimeMillis());
        if (password != null) {
            setPassword(a, password);
        }
        store.insert("accounts", a);
        JsonObject s = new JsonObject();
        s.addProperty("studentGuid", guid);
        s.addProperty("nickName", target.contains("@") ? target.substring(0, target.indexOf('@'))
                : "User" + target.substring(Math.max(0, target.length() - 4)));
        s.addProperty("headPortrait", "{base}files/avatar/avatar1.png");
        s.addProperty("sex", 1);
        s.addProperty("birthday", "");
        s.addProperty("province", "");
        s.add("level", null);
        s.add("levelId", null);
        s.addProperty("placementTest", 0);
        store.insert("students", s);
        return a;
    }

    // ------------------------------------------------------------------ passwords

    static void setPassword(JsonObject account, String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        account.addProperty("pwdSalt", HexFormat.of().formatHex(salt));
        account.addProperty("pwdHash", hash(password, salt));
    }

    static boolean checkPassword(JsonObject account, String password) {
        if (text(account, "pwdHash").isEmpty() || password == null) {
            return false;
        }
        String h = hash(password, HexFormat.of().parseHex(text(account, "pwdSalt")));
        return MessageDigest.isEqual(h.getBytes(StandardCharsets.UTF_8),
                text(account, "pwdHash").getBytes(StandardCharsets.UTF_8));
    }

    private static String hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            byte[] h = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return HexFormat.of().formatHex(h);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void checkNewPassword(String pwd) {
        if (pwd == null || pwd.length() < 6) {
            throw ApiError.refused("The password needs at least 6 characters");
        }
    }

    // ------------------------------------------------------------------ codes

    static String md5(String text) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, h));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Uses up the code sent to the target (for this sendType when one is given); refuses a wrong one. */
    static void useCode(Store store, String target, String sendType, String code) {
        long now = System.currentTimeMillis();
        for (JsonObject c : store.list("codes")) {
            if (c.get("target").getAsString().equalsIgnoreCase(target) && c.get("code").getAsString().equals(code)
                    && !c.get("used").getAsBoolean() && c.get("expires").getAsLong() > now
                    && (sendType == null || sendType.isEmpty() || sendType.equals(c.get("sendType").getAsString()))) {
                c.addProperty("used", true);
                store.save("codes");
                return;
            }
        }
        throw ApiError.refused("The verification code is wrong or has expired");
    }

    private static Object getCode(Call call) {
        String target = call.secret("phoneNumber");
        if (target == null || target.isEmpty()) {
            target = call.secret("email");
        }
        if (target == null || target.isEmpty()) {
            throw ApiError.refused("Please enter your phone number or e-mail");
        }
        String sendType = call.str("sendType", "");
        JsonObject account = findAccount(call.store, target);
        if (sendType.startsWith("register") && account != null) {
            throw ApiError.refused("This account is already registered");
        }
        if ((sendType.startsWith("password") || sendType.equals("reset_pathway") || sendType.equals("cancellation")
                || sendType.equals("login")) && account == null) {
            throw ApiError.refused("No account has this phone number or e-mail");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        JsonObject c = new JsonObject();
        c.addProperty("target", target);
        c.addProperty("sendType", sendType);
        c.addProperty("code", code);
        c.addProperty("expires", System.currentTimeMillis() + CODE_LIFETIME);
        c.addProperty("used", false);
        call.store.insert("codes", c);
        Api.log("verification code for " + target + " (" + sendType + "): " + code);
        JsonObject o = new JsonObject();
        o.addProperty("code", md5(code));
        return o;
    }

    private static Object checkUser(Call call) {
        String target = call.secret("phoneNumber");
        if (target == null || target.isEmpty()) {
            target = call.secret("email");
        }
        if (findAccount(call.store, target) == null) {
            throw ApiError.refused("No account has this phone number or e-mail");
        }
        return Api.ok();
    }

    // ------------------------------------------------------------------ logins

    private static Object loginByPassword(Call call) {
        String target = accountParam(call);
        String pwd = call.secret("pwd");
        if (pwd == null) {
            pwd = call.secret("password");
        }
        JsonObject account = findAccount(call.store, target);
        if (account == null || !checkPassword(account, pwd)) {
            throw ApiError.refused("Wrong account or password");
        }
        return userInfo(call.store, account, Sessions.create(call.store, account.get("accountGuid").getAsString(), null, "password"));
    }

    private static Object loginByCode(Call call) {
        String target = accountParam(call);
        String code = call.secret("vcode");
        if (code == null) {
            code = call.secret("code");
        }
        JsonObject account = findAccount(call.store, target);
        if (account == null) {
            throw ApiError.refused("No account has this phone number or e-mail");
        }
        useCode(call.store, target, null, code);
        return userInfo(call.store, account, Sessions.create(call.store, account.get("accountGuid").getAsString(), null, "code"));
    }

    /**
     * WeChat's login code, as the WeChat app hands it to the app. There is no WeChat server here: a
     * code stands for one WeChat account (the same code always for the same one). Logs in the account
     * that has that WeChat account's unionid and a phone number or e-mail; otherwise answers only the
     * unionid, which the app's bind screen then binds to a phone number or e-mail (COMPLETE_BIND_USER).
     */
    private static Object loginByWechat(Call call) {
        String code = call.str("code", "");
        if (code.isEmpty()) {
            throw ApiError.refused("WeChat login failed");
        }
        String unionid = "wx" + md5("wechat:" + code).substring(0, 26);
        for (JsonObject a : call.store.list("accounts")) {
            if (!a.has("cancelled") && unionid.equals(text(a, "unionid"))
                    && !(text(a, "phone").isEmpty() && text(a, "email").isEmpty())) {
                return userInfo(call.store, a, Sessions.create(call.store, a.get("accountGuid").getAsString(), null, "wechat"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("unionid", unionid);
        o.addProperty("isExistedPhone", false);
        return o;
    }

    /**
     * With "pwd": registers (sendType register*) or sets a new password (any other sendType).
     * Without: sendType "cancellation" closes the logged-in account (its phone or e-mail got the
     * code); otherwise binds the phone number (or e-mail) to the logged-in account, or logs in the
     * account that has it (the account of "email", or a new one) and keeps the WeChat unionid on it.
     */
    private static Object completeBindUser(Call call) {
        String target = call.secret("phoneNumber");
        String email = call.secret("email");
        if (target == null || target.isEmpty()) {
            target = email;
        }
        if (target == null || target.isEmpty()) {
            throw ApiError.refused("Please enter your phone number or e-mail");
        }
        String sendType = call.str("sendType", "");
        useCode(call.store, target, sendType, call.secret("vcode"));
        String pwd = call.secret("pwd");
        JsonObject account = findAccount(call.store, target);
        if (pwd != null) {
            checkNewPassword(pwd);
            if (sendType.startsWith("register")) {
                if (account != null) {
                    throw ApiError.refused("This account is already registered");
                }
                account = createAccount(call.store, target, pwd, call.str("unionid"), call.header("area"));
                return userInfo(call.store, account, Sessions.create(call.store, account.get("accountGuid").getAsString(), null, "register"));
            }
            if (account == null) {
                throw ApiError.refused("No account has this phone number or e-mail");
            }
            setPassword(account, pwd);
            call.store.save("accounts");
            return Api.ok();
        }
        String unionid = call.str("unionid");
        JsonObject session = call.sessionOrNull();
        if (session != null && sendType.equals("cancellation")) {
            JsonObject mine = call.account();
            if (account != mine) {
                throw ApiError.refused("This phone number or e-mail is not this account's");
            }
            mine.addProperty("cancelled", true);
            call.store.save("accounts");
            Sessions.revoke(call.store, mine.get("accountGuid").getAsString(), null);
            return Api.ok();
        }
        if (session != null) {
            JsonObject mine = call.account();
            if (account != null && account != mine) {
                throw ApiError.refused("This phone number or e-mail belongs to another account");
            }
            mine.addProperty(target.contains("@") ? "email" : "phone", target);
            if (unionid != null) {
                mine.addProperty("unionid", unionid);
            }
            call.store.save("accounts");
            return userInfo(call.store, mine, call.token());
        }
        if (account == null && email != null && !email.equals(target)) {
            account = findAccount(call.store, email);
            if (account != null) {
                account.addProperty("phone", target);
            }
        }
        if (account == null) {
            account = createAccount(call.store, target, null, unionid, call.header("area"));
        }
        if (unionid != null) {
            account.addProperty("unionid", unionid);
        }
        call.store.save("accounts");
        return userInfo(call.store, account, Sessions.create(call.store, account.get("accountGuid").getAsString(), null, "bind"));
    }

    private static Object modifyPassword(Call call) {
        JsonObject account = call.account();
        if (!checkPassword(account, call.secret("oldPwd"))) {
            throw ApiError.refused("The old password is wrong");
        }
        String pwd = call.secret("pwd");
        checkNewPassword(pwd);
        setPassword(account, pwd);
        call.store.save("accounts");
        return Api.ok();
    }

    /**
     * A fresh token for the caller's token, expired or not (not when revoked). Several requests
     * may ask with the same expired token at once: they all get the same fresh one.
     */
    private static Object lengthenToken(Call call) {
        String token = call.token();
        JsonObject old = token == null ? null : Sessions.findUnrevoked(call.store, token);
        if (old == null) {
            throw new ApiError(ApiError.TOKEN_INVALID, "Please log in");
        }
        String fresh = old.has("lengthenedTo") ? old.get("lengthenedTo").getAsString() : null;
        if (fresh == null || Sessions.findUnrevoked(call.store, fresh) == null) {
            fresh = Sessions.create(call.store, old.get("accountGuid").getAsString(),
                    old.has("studentGuid") ? old.get("studentGuid").getAsString() : null, old.get("via").getAsString());
            old.addProperty("lengthenedTo", fresh);
            old.addProperty("replaced", true);
            old.addProperty("expires", Math.min(old.get("expires").getAsLong(), System.currentTimeMillis()));
            call.store.save("sessions");
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", fresh);
        return o;
    }

    // ------------------------------------------------------------------ scan login

    /** A QR key (it starts "QR&", as the scanner expects) that logs another device in to this account; it replaces the account's earlier codes. */
    private static Object myScanCode(Call call) {
        JsonObject account = call.account();
        String accountGuid = account.get("accountGuid").getAsString();
        call.store.remove("scancodes", o -> accountGuid.equals(o.get("accountGuid").getAsString()));
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        String key = "QR&" + HexFormat.of().formatHex(bytes);
        JsonObject c = new JsonObject();
        c.addProperty("key", key);
        c.addProperty("accountGuid", accountGuid);
        c.addProperty("expires", System.currentTimeMillis() + SCAN_CODE_SECONDS * 1000);
        c.addProperty("used", false);
        call.store.insert("scancodes", c);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("time", SCAN_CODE_SECONDS);
        return o;
    }

    private static Object loginByScanCode(Call call) {
        JsonObject c = call.store.find("scancodes", "key", call.str("qrCode"));
        if (c == null || c.get("used").getAsBoolean() || c.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw ApiError.refused("This code has expired; show a new one");
        }
        c.addProperty("used", true);
        call.store.save("scancodes");
        JsonObject account = call.store.find("accounts", "accountGuid", c.get("accountGuid").getAsString());
        return userInfo(call.store, account, Sessions.create(call.store, account.get("accountGuid").getAsString(), null, "scan"));
    }
}
