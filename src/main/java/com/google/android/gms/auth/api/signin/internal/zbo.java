/*
 * Abstract binder stub for the revocation-service interface: incoming transaction code 1 runs zbc
 * and code 2 runs zbb, neither reading arguments nor writing a reply.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class zbo extends com.google.android.gms.internal.auth_api.zbb implements zbp {
	public zbo() {
		super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
	}

	// Dispatches incoming binder transactions by code.
	@Override
	public final boolean zba(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case 1: {
				zbc();
				return true;
			}
			case 2: {
				zbb();
				return true;
			}
			default:
				return false;
		}
	}
}
