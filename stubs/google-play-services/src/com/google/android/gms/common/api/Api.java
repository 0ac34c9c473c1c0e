package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: names a service a GoogleApiClient is built for.
 */
public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
