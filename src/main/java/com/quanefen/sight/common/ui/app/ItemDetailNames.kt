package com.quanefen.sight.common.ui.app

import app.dto2.ItemInfo
import app.key.MateriaData

// The names the item views read a market listing's detail (ItemInfo.ItemDetail) by.

val ItemInfo.ItemDetail.itemDetails: app.key.ItemInfo
    get() = stats

val ItemInfo.ItemDetail.data: ItemInfo.ItemEntry
    get() = item

val ItemInfo.ItemDetail.materias: List<MateriaData>
    get() = sources

val ItemInfo.ItemDetail.stain: List<app.key.ItemRecord>?
    get() = slots

/** Whether stain slot index (0 or 1) holds a dye. */
fun ItemInfo.ItemDetail.dyed(index: Int): Boolean = (slots.getOrNull(index)?.key ?: 0) != 0

val ItemInfo.ItemEntry.crafterName: String?
    get() = signatureName

val ItemInfo.ItemEntry.isCrafted: Boolean?
    get() = crafted

val ItemInfo.ItemEntry.retainerName: String?
    get() = sellRetainerName

val ItemInfo.ItemEntry.townId: Int?
    get() = registerTown
