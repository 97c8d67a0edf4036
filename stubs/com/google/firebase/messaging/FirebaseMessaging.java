// Stand-in for Firebase Cloud Messaging (the push server is not here): issues this install's push
// token once, as a random id, and keeps it.
package com.google.firebase.messaging;

import d.c.a.d.j.c0;
import d.c.a.d.j.h;
import d.c.c.c_2;
import d.c.c.q.o;

import java.util.UUID;

public class FirebaseMessaging {
	private static FirebaseMessaging instance;

	public final Tokens c = new Tokens();

	public static synchronized FirebaseMessaging getInstance(c_2 app) {
		// The app argument is ignored, so all callers share one instance, where Firebase keeps one
		// per app.
		if (instance == null) {
			instance = new FirebaseMessaging();
		}
		return instance;
	}

	public static class Tokens {
		private c0<o> token;

		public synchronized h<o> f() {
			if (token == null) {
				token = new c0<>();
				token.complete(new o(UUID.randomUUID().toString()), null);
			}
			return token;
		}
	}
}
