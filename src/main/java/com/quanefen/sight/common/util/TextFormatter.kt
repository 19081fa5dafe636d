package com.quanefen.sight.common.util

import android.content.Context

object TextFormatter {

    /**
     * A link template with its placeholders filled from [args]; empty when a value is missing,
     * so callers can hide what the link would open.
     */
    fun formatLink(context: Context, template: String, args: List<String?>): String {
        if (args.any { it == null }) return ""
        return ResourceHelper.ResourceLookup.resolveString(context, template, args.filterNotNull())
    }
}
