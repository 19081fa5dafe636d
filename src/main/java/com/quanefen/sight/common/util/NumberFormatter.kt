/*
 * Turns numbers into text grouped for the device locale; every named variant only calls format, so
 * all of them give the same text.
 */
package com.quanefen.sight.common.util

import java.text.NumberFormat

/** Whole numbers (gil, coins, counts) with the locale's grouping separators, e.g. 1,234,567. */
object NumberFormatter {
    /**
     * Gets a new formatter on each call, so a locale change applies at once.
     */
    @JvmStatic fun format(value: Number): String = NumberFormat.getNumberInstance().format(value)
    @JvmStatic fun formatNumber(value: Number): String = format(value)
    @JvmStatic fun formatPrice(value: Number): String = format(value)
    @JvmStatic fun formatInt(value: Number): String = format(value)
    @JvmStatic fun formatLong(value: Number): String = format(value)
    @JvmStatic fun formatGil(value: Number): String = format(value)
}
