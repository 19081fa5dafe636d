/*
 * Gives a FastJsonResponse the SafeParcelable contract, so a response can be marshalled into bytes
 * through a Parcel as well as handled as JSON. Equality and hashing are derived from the mapped
 * fields and their values, using the same field walk for both. When two objects are equal, they
 * have the same set fields with equal values, so they produce the same hash. The key-based
 * primitive lookups are stubbed to report nothing unless a subclass overrides them.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.Iterator;

/**
 * Simple extension of {@link FastJsonResponse} which also implements
 * {@link SafeParcelable}. Subclasses of this type can opt to be converted into
 * either a JSON blob, or a byte array of serialized {@link SafeParcelable}
 * data.
 */
@KeepForSdk
@ShowFirstParty
public abstract class FastSafeParcelableJsonResponse extends FastJsonResponse
        implements SafeParcelable {
    @KeepForSdk
    public FastSafeParcelableJsonResponse() {}


    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Returns the data from this object as a byte array.
     */
    @KeepForSdk
    public byte[] toByteArray() {
        // The parcel is recycled only after marshall() has produced the byte array, so the
        // returned bytes stay valid once the parcel goes back to the pool.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        byte[] result = parcel.marshall();
        parcel.recycle();
        return result;
    }

    @Override
    @KeepForSdk
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        // Accepts o when it is an instance of this object's runtime class, including any subclass
        // of it.
        if (!getClass().isInstance(o)) {
            return false;
        }

        FastJsonResponse response = (FastJsonResponse) o;
        // Fields come from this object's mappings. A field that is set on only one side makes the
        // objects unequal, and two unset fields count as matching.
        for (Field<?, ?> field : getFieldMappings().values()) {
            if (isFieldSet(field)) {
                if (!response.isFieldSet(field)) {
                    return false;
                }

                if (!Objects.equal(getFieldValue(field), response.getFieldValue(field))) {
                    return false;
                }
            } else if (response.isFieldSet(field)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @KeepForSdk
    public int hashCode() {
        int hashCode = 0;
        for (Field<?, ?> field : getFieldMappings().values()) {
            if (isFieldSet(field)) {
                // Unset fields add nothing. For example, set values hashing to 2 then 5 give
                // 2*31+5 = 67. checkNotNull throws if a set field yields a null value.
                hashCode = hashCode * 31 + Preconditions.checkNotNull(getFieldValue(field)).hashCode();
            }
        }

        return hashCode;
    }

    @Override
    public boolean isPrimitiveFieldSet(String key) {
        // By default, no primitive field reports as set by key and getValueObject returns null.
        return false;
    }

    @Override
    public Object getValueObject(String key) {
        return null;
    }
}
