/*
 * Unrelated static helpers that keep no state and act only on their arguments. They return bracket
 * characters for numeric modes and convert between Sp text units, packed Dp sizes and pixels
 * through an x1.Density. Other helpers give readable names for status, backoff and security codes,
 * build a fixed weight modifier, and wrap small map and SQL steps.
 */
package app.util2;

import dc.CursorColumns;

import java.util.HashMap;
import java.util.HashSet;

import v4.CollectionUtil;

public final class UnitUtils {
    /**
     * Modes 1 and 3 map to a curly brace and modes 2 and 4 to a square bracket, matching
     * openingBracket; any other mode reaches throw null, which raises a NullPointerException.
     */
    public static final char closingBracket(int mode) {
        if (mode == 1) {
            return '}';
        }
        if (mode == 2) {
            return ']';
        }
        if (mode == 3) {
            return '}';
        }
        if (mode == 4) {
            return ']';
        }
        throw null;
    }

    public static final float spToPx(long value, x1.Density density) {
        long rawType = x1.TextUnit.b(value);
        // 4294967296L is the raw unit type of Sp
        if (x1.ValueCompare.a(rawType, 4294967296L)) {
            // The result is the product of density.I(), the unit's value from TextUnit.c and
            // getDensity(); for example 1.5, 14 and 2 give 42. Any unit other than Sp throws
            // below.
            return density.I() * x1.TextUnit.c(value) * density.getDensity();
        }
        throw new IllegalStateException("Only Sp can convert to Px".toString());
    }


    /**
     * Replaces any existing mapping for str, then returns a new empty set; a negative
     * initialCapacity makes the HashSet constructor throw.
     */
    public static HashSet putAndNewHashSet(HashMap hashMap, String str, h4.TableInfo.Column column, int initialCapacity) {
        hashMap.put(str, column);
        return new HashSet(initialCapacity);
    }


    public static final char openingBracket(int mode) {
        if (mode == 1) {
            return '{';
        }
        if (mode == 2) {
            return '[';
        }
        if (mode == 3) {
            return '{';
        }
        if (mode == 4) {
            return '[';
        }
        throw null;
    }

    public static final long pxToSp(x1.Density density, float value) {
        // Divides by density.I() and passes the quotient, together with the Sp type code, to
        // CursorColumns.j0.
        return CursorColumns.j0(4294967296L, value / density.I());
    }

    /**
     * Runs the four statements in argument order; if one throws, the later ones are not executed.
     */
    public static void executeAll(j4.Database db, String sql1, String sql2, String sql3, String sql4) {
        db.execSQL(sql1);
        db.execSQL(sql2);
        db.execSQL(sql3);
        db.execSQL(sql4);
    }

    public static final int roundToPx(x1.Density density, float value) {
        float px = density.L(value);
        // Both positive and negative infinity map to Integer.MAX_VALUE; finite values go to
        // CursorColumns.m0.
        return (Float.isInfinite(px)) ? Integer.MAX_VALUE : CursorColumns.m0(px);
    }


    /**
     * Codes 1 to 4 have names; any other code, 0 included, yields the four-character string "null"
     * rather than a null reference, as in backoffName and securityName.
     */
    public static String statusName(int status) {
        if (status == 1) {
            return "OK";
        }
        if (status == 2) {
            return "TRANSIENT_ERROR";
        }
        if (status == 3) {
            return "FATAL_ERROR";
        }
        if (status == 4) {
            return "INVALID_PAYLOAD";
        }
        return "null";
    }


    public static String backoffName(int policy) {
        if (policy == 1) {
            return "EXPONENTIAL";
        }
        if (policy == 2) {
            return "LINEAR";
        }
        return "null";
    }

    public static String securityName(int security) {
        if (security == 1) {
            return "TLS";
        }
        if (security == 2) {
            return "PLAINTEXT";
        }
        return "null";
    }


    public static n0.UiModifier createWeight() {
        // The weight is fixed at 1.0, so the positivity check passes and a Weight built with true
        // is returned.
        float value = 1.0F;

        if (!(value > 0.0)) {
            throw new IllegalArgumentException("invalid weight " + value + "; must be greater than zero".toString());
        }
        return new w.Weight(true);
    }


    public static final long toSize(long dp, x1.Density density) {
        // The sentinel x1.DpSize.b returns r0.ColorHolder.c before any unpacking.
        if (dp == x1.DpSize.b) {
            return r0.ColorHolder.c;
        }
        if (dp == x1.DpSize.b) {
            throw new IllegalStateException("DpSize is unspecified".toString());
        }
        // The width is packed in the upper 32 bits, the height in the lower 32 bits
        float width = density.L(Float.intBitsToFloat((int) (dp >> 32)));
        if (dp == x1.DpSize.b) {
            throw new IllegalStateException("DpSize is unspecified".toString());
        }
        // Example: if the upper half holds the bits of 10f and the lower half the bits of 20f,
        // density.L(10f) and density.L(20f) are passed to CollectionUtil.o as width and height.
        return CollectionUtil.o(width, density.L(Float.intBitsToFloat((int) (dp & 4294967295L))));
    }


}
