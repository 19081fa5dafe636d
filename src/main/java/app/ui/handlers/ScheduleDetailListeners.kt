package app.ui.handlers

// The schedule detail screen's click listeners under the names the screen uses.

/** 0 delete confirmation, 1 member list, 2 cancel. */
typealias ScheduleTargetClickListener = ScheduleDetailTargetClickListener

/** The delete menu (activity first) and the close switch (schedule first). */
typealias ScheduleStateClickListener = ScheduleDetailListener

/** 0 alarm picker, 1 answer screen, 2 picked alarm, other: repeat edit. */
internal typealias ScheduleActionClickListener = ScheduleDetailActionClickListener

/** 0 the edit menu, other: a copy of the schedule in the settings screen. */
typealias ScheduleMenuClickListener = ScheduleDetailMenuClickListener

/** The close switch's confirmation: 0 the chosen range of a series, 1 one schedule. */
typealias ScheduleToggleCallback = ScheduleToggleListener

/** The answer screen's invited members are listed only (see InvitedMemberCallback). */
typealias StateChangeHandler = handlers.InvitedMemberCallback
