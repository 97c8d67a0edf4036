// Stand-in for Firebase's messaging service: takes the intents that the push platform starts it
// with, a new token (NEW_TOKEN, extra "token") or a message (its data as extras), and hands them on.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import d.c.c.u.u;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
	public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras != null && NEW_TOKEN.equals(intent.getAction())) {
			g(extras.getString("token"));
		} else if (extras != null) {
			Map<String, String> data = new HashMap<>();
			// Every extra becomes data, where Firebase leaves out its own keys such as from; a
			// non-string extra maps to null.
			for (String key : extras.keySet()) {
				data.put(key, extras.getString(key));
			}
			e(new u(data));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/** A new push token. */
	public void g(String token) {
	}

	/** A push message. */
	public void e(u message) {
	}
}
