package app.dto2

import java.io.Serializable

/**
 * A one-to-one talk a schedule is shared to: its name, the partner and the member count.
 */
data class TalkInfo(val name: String, val member: TalkPartnerInfo, val memberCount: Int) : Serializable
