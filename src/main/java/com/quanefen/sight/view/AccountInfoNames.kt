package com.quanefen.sight.view

import app.dto2.AppSettings

// The signed-in character as the icon setting screen reads it; empty before the account is read.
val AppSettings.AccountInfo?.cid: String
    get() = this?.characterId.orEmpty()

val AppSettings.AccountInfo?.name: String
    get() = this?.name.orEmpty()

val AppSettings.AccountInfo?.portrait: String
    get() = this?.faceId.orEmpty()
