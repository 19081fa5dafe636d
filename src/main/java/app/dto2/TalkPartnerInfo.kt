package app.dto2

import java.io.Serializable

/**
 * The other character of a one-to-one talk, and their preset icon number (0 for their portrait).
 */
data class TalkPartnerInfo(val cid: String, val no: Int) : Serializable
