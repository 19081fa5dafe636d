/*
 * Receives looked-up address-book characters, records the first one in a shared reference and,
 * when there is one, binds the schedule reminder alert to it and makes the alert visible.
 */
package com.quanefen.sight.view

import android.view.View
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert
import com.quanefen.sight.dto.response.ScheduleUpcoming
import app.dto.AddressBookCharacterDto
import kotlin.jvm.internal.Ref

internal class ScheduleAlertCallback(
    val characterRef: Ref.ObjectRef<AddressBookCharacterDto?>,
    val activity: FirestoreChatRoomActivity,
    val alert: ScheduleReminderAlert?,
    val upcoming: ScheduleUpcoming
) : (List<AddressBookCharacterDto>) -> Unit {
    override fun invoke(characterDtos: List<AddressBookCharacterDto>) {
        val character = characterDtos.firstOrNull()
        // The reference is written even for an empty list, clearing any earlier character to null.
        characterRef.element = character
        if (character == null) return
        val reminderAlert = alert!!
        activity.bindScheduleAlert(reminderAlert, upcoming, character)
        reminderAlert.visibility = View.VISIBLE
    }
}
