package com.quanefen.sight.view

import app.dto2.ItemListDto
import com.quanefen.sight.common.ui.app.SimpleItemDetails

/** Shows the item in the details header, under the name the screens of this package call. */
fun SimpleItemDetails.bindItem(item: ItemListDto.ItemEntry, colorFilterFlag: Int, isCatalog: Boolean, modelIdHq: String?) =
    bindItemEntry(item, colorFilterFlag, isCatalog, modelIdHq)
