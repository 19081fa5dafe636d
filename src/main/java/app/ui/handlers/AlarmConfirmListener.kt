package app.ui.handlers

/** The alarm list's confirm-dialog buttons: kind 1 deletes every alarm. */
typealias AlarmConfirmListener = EorzeaAlarmClickListener
