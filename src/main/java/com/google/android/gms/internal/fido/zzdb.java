/*
 * Keeps a byte buffer with three int counters: a position (zzc), a pending amount (zzd) and a
 * limit (zze) that starts at Integer.MAX_VALUE. zza sets the limit to 0 and returns the old one,
 * moving the pending amount into the position.
 */
package com.google.android.gms.internal.fido;

final class zzdb extends zzdd {
    
    private final byte[] zzb;
    private int zzc;
    private int zzd;
    private int zze;
    
    public zzdb(final byte[] buffer, final int offset, final int length, final boolean enabled, final zzda options) {
        super(null);
        this.zze = Integer.MAX_VALUE;
        this.zzb = buffer;
        this.zzc = 0;
    }
    
    // Resets the current limit and folds the pending amount back into the position; returns the previous limit.
    public final int zza(final int currentLimit) throws zzdf {
        final int currentLimit2 = this.zze;
        this.zze = 0;
        final int position = this.zzc + this.zzd;
        this.zzc = position;
        // Example: position 0 and pending 5 give position 5, so zzd becomes 5 and zzc 0; a sum of
        // 0 or less clears zzd.
        if (position <= 0) {
            this.zzd = 0;
            return currentLimit2;
        }
        this.zzd = position;
        this.zzc = position - position;
        return currentLimit2;
    }
}
