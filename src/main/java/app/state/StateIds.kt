package app.state

import app.dto2.CatalogItemModel
import app.key.ItemInfo
import app.key.ItemRecord

// The key each cached list is deduplicated by
internal val ItemInfo.id: Int get() = catalogId ?: 0
internal val CatalogItemModel.CatalogItemEntry.id: Int get() = catalogId
internal val ItemRecord.id: Int get() = key ?: 0
