// Stand-in for Firebase's InstanceIdResult: holds the install's token.
package com.google.firebase.iid;

/** The result of {@link FirebaseInstanceId#getInstanceId()}: the token of this install. */
public final class InstanceIdResult {

    private final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
