// Stand-in for Firebase's FirebaseMessagingService: a plain Service whose two hooks subclasses
// override; nothing delivers pushes to it except the code (or tests) that call the hooks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base of the app's push receiver: override onMessageReceived and onNewToken. */
public class FirebaseMessagingService extends Service {

    /** A push arrived. The base ignores it. */
    public void onMessageReceived(RemoteMessage message) {
        // nothing to do in the base class
    }

    /** The install's push token changed. The base ignores it. */
    public void onNewToken(String token) {
        // nothing to do in the base class
    }

    /** Not bindable. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
