/*
 * Backend stand-in for the app's HTTP backend (stubs/server): a refusal that the router turns into
 * the app's JSON envelope {"code":..,"message":..,"data":null}.
 */
package stubs.server;

/**
 * Thrown by a handler to refuse a request. {@code httpStatus} is 200 for business refusals (the app
 * reads the body's code: anything but 0/200/201 is a failure whose message it shows) and 401 for a
 * missing, unknown or expired token (ITokenProvider.isTokenOver checks the HTTP status 401).
 */
public class ApiError extends RuntimeException {

    /** Missing or malformed parameter. */
    public static final int BAD_REQUEST = 400;
    /** Missing, unknown, expired or logged-out token (sent with HTTP status 401). */
    public static final int TOKEN_INVALID = 401;
    /** No such record. */
    public static final int NOT_FOUND = 404;
    /** Account/phone and password do not match. */
    public static final int WRONG_PASSWORD = 4001;
    /** SMS code wrong, expired, or never sent to that phone. */
    public static final int WRONG_SMS_CODE = 4002;
    /** No user with that account/phone. */
    public static final int USER_NOT_FOUND = 4003;
    /** Phone (or account) already registered. */
    public static final int ALREADY_REGISTERED = 4004;
    /** Two passwords differ / new password invalid. */
    public static final int PASSWORD_MISMATCH = 4005;

    private final int code;
    private final int httpStatus;
    /** The envelope's actionType (BaseData.actionType): what the app should do next; 0 = none. */
    private int actionType;

    public ApiError(int code, String message) {
        this(code, message, code == TOKEN_INVALID ? 401 : 200);
    }

    public ApiError(int code, String message, int httpStatus) {
        super(message);
        this.code = code;
        this.httpStatus = httpStatus;
    }

    public int code() {
        return code;
    }

    public int httpStatus() {
        return httpStatus;
    }

    public int actionType() {
        return actionType;
    }

    /** Sets the envelope's actionType (e.g. the parking card-bind refusals 101..104). */
    public ApiError withActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public static ApiError badRequest(String message) {
        return new ApiError(BAD_REQUEST, message);
    }

    public static ApiError notFound(String message) {
        return new ApiError(NOT_FOUND, message);
    }

    public static ApiError tokenInvalid(String message) {
        return new ApiError(TOKEN_INVALID, message, 401);
    }
}
