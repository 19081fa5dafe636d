package com.quanefen.sight.view

import android.content.Context
import app.model.ApiError
import com.quanefen.sight.common.util.ResourceHelper

// Names the item screens use for shared pieces

/** The announcement shown for the error: the one with the error's message id. */
internal val ApiError.announcementId: Int
    get() = messageId

/** resolveText with arguments that may be missing (an intent extra that was not sent): these fill in empty. */
internal fun ResourceHelper.resolveText(context: Context?, idResolve: String?, params: List<String?>): String =
    resolveText(context, idResolve, params.map { it ?: "" })
