package com.elraren.beishe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.event.PushEvent;
import com.elraren.beishe.event.RxBus;

import org.json.JSONObject;

/**
 * 极光推送广播
 */

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // A missing or malformed JSON payload leaves the object empty, so the tap still opens
            // the app.
            JSONObject obj = new JSONObject();
            try {
                obj = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String order = obj.optString("order");
            String details = obj.optString("details");
            String message = obj.optString("message");
            String fans = obj.optString("fans");
            // Only a notification tap is handled; any other action parses the payload and then
            // does nothing.
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                if (MainActivity.mForeground) {
                    RxBus.getInstance().send(new PushEvent(-1, order, details, message, fans));
                } else {
                    // NEW_TASK is required because a receiver's context is not an activity.
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A new main screen gets the payload with the intent and passes it on as it
                    // resumes (MainActivity.onResume).
                    mainIntent.setAction(intent.getAction()).putExtra("cn.jpush.android.EXTRA", obj.toString());
                    context.startActivity(mainIntent);
                    // The event is sent right after startActivity returns, before a new activity
                    // exists, so it reaches only subscribers already registered.
                    RxBus.getInstance().send(new PushEvent(-1, order, details, message, fans));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
