package app.presenter

import app.dto2.ItemListDto

/** A stored item as the currency load names it. */
typealias MaterialEntity = ItemListDto.ItemEntry
