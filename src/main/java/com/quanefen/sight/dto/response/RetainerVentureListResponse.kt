/*
 * Gson fills this holder from a JSON "retainers" array, which is then converted into profile DTOs.
 */
package com.quanefen.sight.dto.response

import app.dto2.RetainerData
import com.google.gson.annotations.SerializedName

data class RetainerVentureListResponse(
    @field:SerializedName("retainers")
    var retainers: List<RetainerVentureDetail>,
) {
    /**
     * The output keeps the input's order and size.
     */
    fun convertToRetainerListDto(): List<RetainerData.RetainerProfile> =
        retainers.map { it.convertToRetainerDto() }
}
