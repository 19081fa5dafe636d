package com.quanefen.sight.view

import app.dto2.CatalogItemModel
import com.quanefen.sight.common.ui.app.SimpleItemDetails

// The names the market listing and history screens use for d
fun SimpleItemDetails.bindCatalog(item: CatalogItemModel.CatalogItemEntry, colorFormat: String?, modelIdHq: String?, colorFilterFlag: Boolean) =
    d(item, colorFormat, modelIdHq, colorFilterFlag)

fun SimpleItemDetails.setCatalogItem(item: CatalogItemModel.CatalogItemEntry, colorFormat: String?, modelIdHq: String?, colorFilterFlag: Boolean) =
    d(item, colorFormat, modelIdHq, colorFilterFlag)
