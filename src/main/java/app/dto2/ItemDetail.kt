package app.dto2

/** The item to be bought, under the name MenuView shows it by (MarketView's ItemInfo.ItemDetail). */
typealias ItemDetail = ItemInfo.ItemDetail
