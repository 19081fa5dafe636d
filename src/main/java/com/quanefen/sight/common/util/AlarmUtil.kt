package com.quanefen.sight.common.util

/** The exact-alarm helper under the name the alarm scheduler imports. */
typealias AlarmUtil = AlarmScheduler
