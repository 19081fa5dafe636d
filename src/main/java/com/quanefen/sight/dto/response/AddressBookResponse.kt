package com.quanefen.sight.dto.response

import json.JsonName

import java.io.Serializable

/**
 * 顯示 AddressBook 回應
 */
data class AddressBookResponse(
    /**
     * 通訊錄的更新時間
     */
    @JsonName("updatedAt")
    var updatedAt: Long = 0L,

    /**
     * 通訊錄
     */
    @JsonName("addressBook")
    var addressBook: AddressBookElementList = AddressBookElementList(),
) : Serializable
