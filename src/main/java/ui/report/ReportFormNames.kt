package ui.report

import app.ui.handlers.ReportFormActivity

// The report target's parts, under the names the send button reads them by

internal val ReportFormActivity.reportId: String get() = mReportId

internal val ReportFormActivity.scheduleMember get() = mScheduleMember

internal val ReportFormActivity.chatMessage get() = mMessage

internal val ReportFormActivity.roomGroup get() = mRoomGroup

internal val ReportFormActivity.messageTalk get() = mMessageTalk

internal val ReportFormActivity.messageGroup get() = mMessageGroup
