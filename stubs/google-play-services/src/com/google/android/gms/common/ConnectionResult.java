package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: the result codes of a Play services check
 * or connection.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
