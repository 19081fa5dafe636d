package chatlog

import dto.EorzeaAlarmViewModel

// The data of a message being sent, as MessageAdapter names it.
class ChatSendStampData : EorzeaAlarmViewModel
class ChatSendTextData : EorzeaAlarmViewModel
class ChatSendQuoteData : EorzeaAlarmViewModel
