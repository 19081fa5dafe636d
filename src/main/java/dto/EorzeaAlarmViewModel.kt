package dto

import app.chat.message.MessageAdapter

/** A chat message's data of any kind: Gson reads and writes it through [EorzeaAlarmAdapter]. */
interface EorzeaAlarmViewModel

/** The polymorphic Gson adapter for [EorzeaAlarmViewModel], which SightApplication registers. */
typealias EorzeaAlarmAdapter = MessageAdapter<EorzeaAlarmViewModel>
