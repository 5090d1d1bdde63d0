/*
 * String constants only; the tests read EMAIL, TLC and ISLOGGEDIN through them from the same
 * preferences the app writes.
 */
package com.app.tuiflycrew.Push;

/**
 * Keys of the "GCM" preferences. LAST_LAT and LAST_LONG are also sent as request parameter names.
 */
public class PushUser {
    public static final String EMAIL = "email";
    public static final String LAST_LAT = "last_lat";
    public static final String LAST_LONG = "last_long";
    public static final String TLC = "tlc";
    public static final String ISLOGGEDIN = "isloggedin";
}
