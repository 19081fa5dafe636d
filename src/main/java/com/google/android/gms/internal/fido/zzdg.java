/*
 * Turns a byte sequence into a printable string with C-style escapes, reading the length from
 * zzd() and each byte from zza(i). Double quote, single quote and backslash get a backslash in
 * front. Bytes 7 through 13 get their letter escapes. Other bytes from 32 to 126 are copied as is.
 * Every remaining byte, including every negative one, becomes a backslash and three octal digits.
 */
package com.google.android.gms.internal.fido;

final class zzdg {
    // Escapes the bytes as a C-style literal; non-printable bytes become three-digit octal escapes.
    public static String zza(final zzcz byteSequence) {
        // The initial capacity equals the byte count, and the builder grows when escapes make the
        // text longer.
        final StringBuilder sb = new StringBuilder(byteSequence.zzd());
        for (int i = 0; i < byteSequence.zzd(); ++i) {
            final byte value = byteSequence.zza(i);
            if (value == 34) {
                sb.append("\\\"");
            }
            else if (value == 39) {
                sb.append("\\'");
            }
            else {
                if (value == 92) {
                    sb.append("\\\\");
                    continue;
                }
                switch (value) {
                    default: {
                        // Bytes are signed, so values from 0x80 to 0xFF are negative here and fail
                        // this range check.
                        if (value >= 32 && value <= 126) {
                            sb.append((char)value);
                            continue;
                        }
                        sb.append('\\');
                        // The mask 3 keeps the first digit between 0 and 3, so three octal digits
                        // cover the unsigned range 0 to 255. Example: byte -128 widens to
                        // 0xFFFFFF80, and the three digits come out as 2, 0 and 0, giving \200.
                        // Byte 0 gives \000.
                        sb.append((char)((value >>> 6 & 0x3) + 48));
                        sb.append((char)((value >>> 3 & 0x7) + 48));
                        sb.append((char)((value & 0x7) + 48));
                        continue;
                    }
                    case 13: {
                        sb.append("\\r");
                        continue;
                    }
                    case 12: {
                        sb.append("\\f");
                        continue;
                    }
                    case 11: {
                        sb.append("\\v");
                        continue;
                    }
                    case 10: {
                        sb.append("\\n");
                        continue;
                    }
                    case 9: {
                        sb.append("\\t");
                        continue;
                    }
                    case 8: {
                        sb.append("\\b");
                        continue;
                    }
                    case 7: {
                        sb.append("\\a");
                        continue;
                    }
                }
            }
        }
        return sb.toString();
    }
}
