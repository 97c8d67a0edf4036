// Stand-in for the Facebook SDK's start-up provider: when the app starts, it sets the SDK's state
// (d.b.n) from the app's context and its meta-data com.facebook.sdk.ApplicationId.
package com.facebook.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import d.b.n;

public class FacebookInitProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Sets just the app id and context, where the SDK's provider runs its full sdkInitialize.
		Context context = getContext().getApplicationContext();
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			n.c = metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		n.i = context;
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
