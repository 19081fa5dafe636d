/*
 * Rebuilds a SignInConfiguration from a parcel in the SafeParcel layout: after validating the
 * object header it reads tagged fields until the recorded end position, then checks that reading
 * stopped exactly there.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zbu implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		String consumerPackageName = null;
		GoogleSignInOptions googleSignInOptions = null;
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			// Field 2 holds the consumer package name and field 5 the options; other ids are
			// skipped, and a field absent from the parcel stays null.
			switch (SafeParcelReader.getFieldId(header)) {
				case 2: {
					consumerPackageName = SafeParcelReader.createString(parcel, header);
					continue;
				}
				case 5: {
					googleSignInOptions = SafeParcelReader.createParcelable(parcel, header, GoogleSignInOptions.CREATOR);
					continue;
				}
				default: {
					SafeParcelReader.skipUnknownField(parcel, header);
					continue;
				}
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new SignInConfiguration(consumerPackageName, googleSignInOptions);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SignInConfiguration[size];
	}
}
