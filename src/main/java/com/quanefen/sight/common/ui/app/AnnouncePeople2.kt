package com.quanefen.sight.common.ui.app

import android.content.Context
import app.chatlog.RetainerInfo
import app.dto2.ItemListDto
import com.quanefen.sight.common.util.ResourceHelper

// The names the announce rows read these by.

/** The retainer's number of market listings. */
internal val RetainerInfo.count: Int? get() = listingCount

/** The storage's display name. */
internal val ItemListDto.Inventory.text: String get() = name

/** formatTemplate for a map whose values may be null, as the rows build it. */
@Suppress("UNCHECKED_CAST")
internal fun ResourceHelper.ResourceLookup.formatTemplate(
    context: Context?, idResolve: String?, params: HashMap<String, Any?>
): String = formatTemplate(context, idResolve, params as HashMap<String, Any>)
