/*
 * Two extension names lead to SimpleItemDetails.bindCatalogItem, passing the item and its three
 * display arguments through unchanged.
 */
package com.quanefen.sight.view

import app.dto2.CatalogItemModel
import com.quanefen.sight.common.ui.app.SimpleItemDetails

// The names the market listing and history screens use for bindCatalogItem
fun SimpleItemDetails.bindCatalog(item: CatalogItemModel.CatalogItemEntry, colorFormat: String?, modelIdHq: String?, colorFilterFlag: Boolean) =
    bindCatalogItem(item, colorFormat, modelIdHq, colorFilterFlag)

/**
 * Identical to bindCatalog; both names have the same effect.
 */
fun SimpleItemDetails.setCatalogItem(item: CatalogItemModel.CatalogItemEntry, colorFormat: String?, modelIdHq: String?, colorFilterFlag: Boolean) =
    bindCatalogItem(item, colorFormat, modelIdHq, colorFilterFlag)
