package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 顯示 AddressBook 回應
 */
data class AddressBookResponse(
    /**
     * 通訊錄的更新時間
     */
    @SerializedName("updatedAt")
    var updatedAt: Long = 0L,

    /**
     * 通訊錄
     */
    @SerializedName("addressBook")
    var addressBook: AddressBookElementList = AddressBookElementList(),
) : Serializable
