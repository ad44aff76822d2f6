// Stand-in for Facebook Login's LoginManager: logging out forgets the current access token.
package com.facebook.login;

import com.facebook.AccessToken;

/** Facebook login state of the app. */
public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the current access token. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
