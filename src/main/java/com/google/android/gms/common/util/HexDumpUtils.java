/*
 * Builds a text dump of a byte-array slice in rows of up to 16 bytes, each starting with the
 * offset of its first byte and split by " -" after the eighth byte. With twoSpacesDividers, each
 * row is padded to full width and followed by its bytes as ASCII, with non-printable ones shown as
 * '.'. It returns null for a null or empty array, a non-positive count, or a slice that runs past
 * the array.
 */
package com.google.android.gms.common.util;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import util001.framework.init.CA;

/**
 * Utility methods to assist in the process of turning a sequence of bytes into a
 * hexadecimal dump.
 */
@KeepForSdk
public final class HexDumpUtils {
    @ResultIgnorabilityUnspecified
    @KeepForSdk
    public static String dump(byte[] rawData, int offset, int byteCount, boolean twoSpacesDividers) {
        if (rawData == null) {
            return null;
        }

        // For example, length 10, offset 4 and byteCount 7 give 11 > 10, so the result is null.
        if (rawData.length == 0 || offset < 0 || byteCount <= 0 || offset + byteCount > rawData.length) {
            return null;
        }

        int charsPerByte = (twoSpacesDividers) ? 75 : 57;
        // Sets only the initial capacity: 20 bytes make 2 rows, so 150 chars are reserved with the
        // ASCII column and 114 without it.
        int rowsNum = ((byteCount + 15) / 16) *
                charsPerByte;
        StringBuilder result = new StringBuilder(rowsNum);

        int rowLength = 0;
        int startRowOffset = 0;
        int byteIndex = offset;

        for (int i = byteCount; i > 0; --i) {
            if (rowLength == 8) {
                result.append(" -");
            }

            if (rowLength == 0) {
                // The offset format depends on the slice size, not on the index, so every row of a
                // slice of 65536 or more bytes uses the second format.
                if (byteCount < 65536) {
                    result.append(String.format(CA.Na, byteIndex));
                } else {
                    result.append(String.format(CA.Oa, byteIndex));
                }

                // Remembers the row's first byte, so the ASCII column can reread that row.
                startRowOffset = byteIndex;
            }

            // Masking turns the signed byte into 0..255, so -1 prints as 255.
            result.append(String.format(CA.DA, rawData[byteIndex] & 0xFF));
            ++rowLength; ++byteIndex;

            // At the end of a row, pad the hex column and print the printable characters
            if (twoSpacesDividers && (rowLength == 16 || i <= 1)) {
                // Pads three spaces per missing byte; a 5-byte last row gets 33.
                int k; int charsNumToCompensateRow = (0x10 - rowLength) * 0x03;
                if (charsNumToCompensateRow > 0) {
                    for (k = 0; k < charsNumToCompensateRow; ++k) {
                        result.append(' ');
                    }
                }

                // A row of 8 or fewer bytes never received " -", so two spaces stand in for it and
                // keep the ASCII column aligned.
                if (rowLength <= 8) {
                    result.append("  ");
                }

                result.append(' ').append(' ');
                for (k = 0; k < rowLength; ++k) {
                    // Bytes are signed, so 0x80..0xFF read as negative, fall below 0x20 and print
                    // as '.'.
                    int codePoint = rawData[startRowOffset + k];
                    if (codePoint < 0x20 || codePoint > 0x7E) {
                        codePoint = '.';
                    }

                    result.append((char) codePoint);
                }
            }

            // A row ends after 16 bytes or at the slice's last byte. Resetting rowLength makes the
            // next byte start a new row with its offset.
            if (rowLength == 16 || i <= 1) {
                result.append('\n');
                rowLength = 0;
            }
        }

        return result.toString();
    }
}
