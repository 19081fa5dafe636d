/*
 * Holds a character id, a retainer flag and an update time, each defaulting to an empty value.
 */
package com.quanefen.sight.db.dao.app

data class ItemAcquisitionDateDto(
    var characterId: String = "",
    var isRetainer: Boolean = false,
    var updatedAt: Long = 0L
)
