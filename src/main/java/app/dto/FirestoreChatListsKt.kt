package app.dto

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * A null or empty string means there are no arguments. JSON decoding of an empty string would throw, so
 * it maps to an empty list.
 */
fun FirestoreChatMessageDto.parseFirstList(): List<String> =
    when (messageArgs.isNullOrEmpty()) {
        true -> emptyList()
        else -> Json.decodeFromString<List<String>>(
            messageArgs!!
        )
    }

fun FirestoreChatMessageDto.parseSecondList(): List<String> =
    when (messageArgsCids.isNullOrEmpty()) {
        true -> emptyList()
        else -> Json.decodeFromString<List<String>>(
            messageArgsCids!!
        )
    }

/**
 * Only messageArgs is written here; messageArgsCids keeps its old value.
 */
fun FirestoreChatMessageDto.writeList(list: List<String>) {
    messageArgs = Json.encodeToString<List<String>>(
        list
    )
}

// The same list, as the chat info texts call it.
@JvmName("parseFirstListOf")
fun parseFirstList(message: FirestoreChatMessageDto): List<String> = message.parseFirstList()
