/*
 * Relays a notification tap. It reads a target class name and a payload string from the launching
 * intent, starts that activity with the payload, and finishes itself. A missing or unknown class
 * name makes it finish without launching anything.
 */
package br.com.obmebex.passenger.drivermachine.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StatusBarNotificationActivity extends Activity {

    private String className;

    private Class activityClass;

    private String payload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        className = getIntent().getStringExtra("className");
        if (className != null) {
            try {
                activityClass = Class.forName(className);
                payload = getIntent().getStringExtra("payload");
                goIntent();
            } catch (ClassNotFoundException e) {
                finish();
            }
        } else {
            finish();
        }
    }

    protected void goIntent() {
        Intent myIntent = new Intent(this, activityClass);
        // If the target already sits in the task, the activities above it are cleared and the
        // existing instance gets the intent through onNewIntent instead of being recreated.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        myIntent.putExtra("payload", payload);
        startActivity(myIntent);
        finish();
    }

}
