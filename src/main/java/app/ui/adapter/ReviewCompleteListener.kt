package app.ui.adapter

/** The attendance row's answer listener under the name the attendance adapter uses. */
typealias ReviewCompleteListener = ScheduleCheckedListener
