package com.quanefen.sight.common.util

/** The string resolver under the name the market screens use (TextUtil.localize). */
typealias TextUtil = ResourceHelper
