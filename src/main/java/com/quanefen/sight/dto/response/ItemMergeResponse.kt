/*
 * Pairs the source and target character status entries of an item merge, read by Gson from the
 * "from" and "to" keys.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.ItemListDto
import java.io.Serializable

data class ItemMergeResponse(
    @SerializedName("from")
    var from: ItemListDto.CharacterStatusEntry,

    @SerializedName("to")
    var to: ItemListDto.CharacterStatusEntry
) : Serializable
