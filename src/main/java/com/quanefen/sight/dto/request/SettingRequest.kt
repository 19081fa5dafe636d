package com.quanefen.sight.dto.request

/**
 * Groups the setting request bodies.
 */
class SettingRequest {
    data class OnlineStatusSetting(
        val onlineStatus: Int
    )
}
