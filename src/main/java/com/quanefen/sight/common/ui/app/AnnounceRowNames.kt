package com.quanefen.sight.common.ui.app

import android.content.Context
import app.chatlog.RetainerInfo
import app.dto2.ItemListDto
import app.common.data.SightRepository
import app.key.ItemInfo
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

/** The string define of key, and its built-in default for when it is empty. */
internal fun SightRepository.findValue(key: String): String = getValue(key)

internal fun SightRepository.defaultValue(key: String): String = getDefaultValue(key)

internal fun SightRepository.findImageUrlByName(key: String): String = getUrl(key)

internal fun SightRepository.findFallbackImageUrlByName(key: String): String = getDefaultUrl(key)

// An owned item's fields as the item rows read them.

internal val ItemListDto.ItemRecord.iconId: String get() = icon ?: ""

internal val ItemListDto.ItemRecord.quality: Int get() = hq

internal val ItemListDto.ItemRecord.collectability: Int get() = masterpiece ?: 0

internal val ItemListDto.ItemRecord.quantity: Int get() = stack

/** The item's master data (name, stack size); only items with master data are shown. */
internal val ItemListDto.ItemEntry.master: ItemInfo get() = info!!

internal val ItemListDto.ItemEntry.stack: ItemInfo get() = info!!

internal val ItemInfo.maxStack: Int get() = stackMax ?: 0
