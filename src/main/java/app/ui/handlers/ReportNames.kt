/*
 * Gives repository lookups and model fields the names report screens read them by; each member
 * only forwards to one existing getter or field, with no caching or conversion.
 */
package app.ui.handlers

import app.common.data.SightRepository
import app.model.MessengerIcon
import app.model.Quest
import app.model.ScheduleCategory

// sight.sqlite's lists and image defines as the report screens read them.
val SightRepository.messengerIcons: List<MessengerIcon>
    get() = getMessengerIcons()

/**
 * The result is exactly what getNameByKey returns for the same key.
 */
fun SightRepository.getImageUrl(key: String): String = getNameByKey(key)

/**
 * Reads through getZoneName, not getNameByKey as getImageUrl does.
 */
fun SightRepository.getDefaultImageUrl(key: String): String = getZoneName(key)

val MessengerIcon.iconName: String
    get() = image

val ScheduleCategory.imageName: String
    get() = image

val Quest.id: Int
    get() = key

val Quest.imageName: String
    get() = image
