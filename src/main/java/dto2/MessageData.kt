package dto2

import dto.EorzeaAlarmViewModel

// The kinds of a chat message's data that MessageAdapter reads and writes by name; no code reads
// their properties yet.
class MessageDataGroupChatCreated : EorzeaAlarmViewModel
class MessageDataGroupChatMemberAdded : EorzeaAlarmViewModel
class MessageDataGroupChatMemberLeft : EorzeaAlarmViewModel
class MessageDataChatRoomNameChanged : EorzeaAlarmViewModel
class MessageDataChatRoomIconChanged : EorzeaAlarmViewModel
class MessageDataChatRoomBackgroundChanged : EorzeaAlarmViewModel
class MessageDataChatRoomKicked : EorzeaAlarmViewModel
class MessageDataStamp : EorzeaAlarmViewModel
class MessageDataText : EorzeaAlarmViewModel
class MessageDataQuote : EorzeaAlarmViewModel
