/*
 * Keeps one process-wide, in-memory copy of the default sign-in account and options saved in
 * Storage, loading both when the instance is first built. zbc returns the single instance; zbe
 * saves a new pair and zbd clears it, each updating Storage and the cached fields together under
 * the instance lock, which the readers zba and zbb also take.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class zbn {
	private static zbn zbd;
	final Storage zba;
	GoogleSignInAccount zbb;
	GoogleSignInOptions zbc;

	private zbn(Context context) {
		zba = Storage.getInstance(context);
		zbb = zba.getSavedDefaultGoogleSignInAccount();
		zbc = zba.getSavedDefaultGoogleSignInOptions();
	}

	public static zbn zbc(Context context) {
		zbn instance;
		synchronized (zbn.class) {
			instance = zbf(context.getApplicationContext());
		}
		return instance;
	}

	// Returns the shared instance, creating it on first use.
	private static zbn zbf(Context context) {
		synchronized (zbn.class) {
			zbn cached = zbn.zbd;
			if (cached == null) {
				// Only the first call's context is used; every later caller gets the existing
				// instance.
				return zbn.zbd = new zbn(context);
			}
			return cached;
		}
	}

	public final GoogleSignInAccount zba() {
		GoogleSignInAccount account;
		synchronized (this) {
			account = this.zbb;
		}
		return account;
	}

	public final GoogleSignInOptions zbb() {
		GoogleSignInOptions options;
		synchronized (this) {
			options = this.zbc;
		}
		return options;
	}

	public final void zbd() {
		synchronized (this) {
			zba.clear();
			zbb = null;
			zbc = null;
		}
	}

	public final void zbe(GoogleSignInOptions options, GoogleSignInAccount account) {
		synchronized (this) {
			zba.saveDefaultGoogleSignInAccount(account, options);
			this.zbb = account;
			this.zbc = options;
		}
	}
}
