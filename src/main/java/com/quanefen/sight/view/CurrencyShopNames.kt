package com.quanefen.sight.view

import android.content.Context
import com.quanefen.sight.common.util.ResourceHelper

/** formatTemplate for named values that may be null; a null value is passed on as it is. */
@Suppress("UNCHECKED_CAST")
internal fun ResourceHelper.ResourceLookup.formatTemplate(context: Context?, idResolve: String?, params: HashMap<String, String?>): String =
    formatTemplate(context, idResolve, params as HashMap<String, Any>)
