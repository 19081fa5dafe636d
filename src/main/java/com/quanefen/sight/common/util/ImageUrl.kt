package com.quanefen.sight.common.util

import android.content.Context

/** Image addresses made from the IMG_* templates of the string definitions. */
object ImageUrl {
    object Resolver {
        /** Fills the template's placeholders with [args], in order. */
        fun resolve(context: Context, template: String, args: List<String>): String =
            ResourceHelper.ResourceLookup.resolveString(context, template, args)
    }
}
