package com.quanefen.sight.common.util

/** Gil amounts are shown with the number format's grouping, like other counts. */
typealias GilFormat = NumberFormatter
