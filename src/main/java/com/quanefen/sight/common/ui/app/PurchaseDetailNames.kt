package com.quanefen.sight.common.ui.app

import app.dto2.ItemInfo

// The names SimpleItemDetails reads a market listing's detail by: the two strings the purchase
// confirmation builds it with (MarketPurchasePresenter.buildConfirmation), the icon code first.

val ItemInfo.ItemDetail.iconId: String
    get() = name

val ItemInfo.ItemDetail.detailTag: String
    get() = code
