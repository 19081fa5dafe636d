package app.presenter

import app.dto2.ItemListDto

/** A stored item with its game data, under the name the retainer item loads use. */
typealias ItemListing = ItemListDto.ItemEntry
