// Stand-in for Facebook Login's AccessToken: a token string, and the one held as the current login
// (none at first); no Facebook server is involved.
package com.facebook;

/** A Facebook access token and the process-wide current one. */
public final class AccessToken {

    private static volatile AccessToken current;

    private final String token;

    public AccessToken(String token) {
        if (token == null) {
            throw new NullPointerException("token");
        }
        this.token = token;
    }

    /** The token of the current Facebook login, or null when nobody is logged in. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Kept in memory only; the SDK also persists it.
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
