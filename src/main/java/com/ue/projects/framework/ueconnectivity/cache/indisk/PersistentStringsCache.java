/*
 * Saves cached strings on disk. Each StringCache call, keyed by URL, is passed to the shared
 * Database instance got from the given context, and nothing is stored in this class itself.
 */
package com.ue.projects.framework.ueconnectivity.cache.indisk;

import android.content.Context;

import com.ue.projects.framework.ueconnectivity.cache.StringCache;
import com.ue.projects.framework.ueconnectivity.cache.indisk.database.Database;

public class PersistentStringsCache implements StringCache {

	@Override
	public String getString(Context ctx, String stringUrl) {
		return Database.getInstance(ctx).getString(stringUrl);
	}

	@Override
	public void putString(Context ctx, String stringUrl, String value, Long lastTimeModified, Boolean recyclable) {
		Database.getInstance(ctx).putString(stringUrl, value, lastTimeModified, recyclable);
	}

	@Override
	public long getLastTimeModified(Context ctx, String stringUrl) {
		// Returns 0 when no row exists for the URL.
		return Database.getInstance(ctx).getLastTimeModified(stringUrl);
	}
}
