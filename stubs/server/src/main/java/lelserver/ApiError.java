/*
 * Backend stand-in (stubs/server), not the real backend: an error answer.
 */
package lelserver;

/**
 * Thrown by a handler to answer {@code {"code": code, "msg": msg}}. The app reads these codes:
 * -6006 the token is not valid (log out), -8018 the token has expired (ask LENGTHEN_TOKEN for a
 * fresh one), -8022 (a notice, then log out), -2 (a silent "nothing to do", e.g. no newer
 * version); any other code shows msg.
 */
public class ApiError extends RuntimeException {
    public static final int TOKEN_INVALID = -6006;
    public static final int TOKEN_EXPIRED = -8018;
    public static final int SILENT = -2;
    /** Any refusal that the user should read. */
    public static final int REFUSED = 1;

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public static ApiError refused(String msg) {
        return new ApiError(REFUSED, msg);
    }
}
