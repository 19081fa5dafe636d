/*
 * Turns incoming binder transactions for a boolean-result callback into calls on two abstract
 * handlers. Code 2 reads a Status from the parcel and hands it to zzc. Code 1 reads an int flag
 * and hands it to zzb as a boolean. Both handled codes then write a no-exception reply and return
 * true.
 */
package com.google.android.gms.internal.fido;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class zzd extends zzb implements zze
{
    public zzd() {
        super("com.google.android.gms.fido.fido2.api.IBooleanCallback");
    }
    
    // Dispatches IBooleanCallback transactions: 1 delivers a boolean result, 2 delivers a Status.
    @Override
    public final boolean zza(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        switch (code) {
            default: {
                // Unrecognised transaction codes return false and leave the reply untouched,
                // reporting them as not handled.
                return false;
            }
            case 2: {
                final Status status = (Status) zzc.zza(data, Status.CREATOR);
                zzc.zzc(data);
                this.zzc(status);
                // The no-exception header goes into the reply only after the handler returns.
                reply.writeNoException();
                return true;
            }
            case 1: {
                final int ignored = zzc.zza;
                boolean onResult;
                // Any nonzero int counts as true, so 1 or -1 give true and only 0 gives false.
                if (data.readInt() != 0) {
                    onResult = true;
                }
                else {
                    onResult = false;
                }
                zzc.zzc(data);
                this.zzb(onResult);
                reply.writeNoException();
                return true;
            }
        }
    }
}
