package app.presenter

import app.market.category.ScheduleDetailCallback

// The names AppDbLoader uses for the schedule screen and its notify switch

val ScheduleController.editView: ScheduleDetailCallback
    get() = view

fun ScheduleDetailCallback.setPushStatus(enabled: Boolean) = setNotifyChecked(enabled)
