package com.quanefen.sight.dto.response

import da.b_2
import app.dto2.ItemListDto
import java.io.Serializable

/**
 * Neither property has a default, so both must be given and there is no no-argument constructor.
 */
data class ItemMergeResponse(
    @b_2("from")
    var from: ItemListDto.CharacterStatusEntry,

    @b_2("to")
    var to: ItemListDto.CharacterStatusEntry
) : Serializable
