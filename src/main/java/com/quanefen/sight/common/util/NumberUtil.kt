package com.quanefen.sight.common.util

/** The number formatter under the name the market screens use (NumberUtil.formatGil). */
typealias NumberUtil = NumberFormatter
