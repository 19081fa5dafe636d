package app.ui.adapter

import app.common.data.SightRepository

// A number define of sight.sqlite (such as CHAT_LOG_LOCAL_SAVE_MAX), as the message list reads it.
fun SightRepository.getConfig(key: String): Int = getInt(key)
