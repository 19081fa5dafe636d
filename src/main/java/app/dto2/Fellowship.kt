package app.dto2

import java.io.Serializable

/**
 * A fellowship's detail: id and name, its main and two sub activities, the five memo lines, the
 * member count and topic, the current enquete (started at, question, answer period; startedAt 0
 * when there is none), when the character answered it and how many have answered, when the
 * board, the members and the detail were last updated, and the leader's name, world and
 * character id.
 */
data class Fellowship(
    val fid: String,
    val name: String,
    val mainActivity: Int,
    val subActivity1: Int,
    val subActivity2: Int,
    val memos: List<String>,
    val memberCount: Int,
    val topic: String,
    val enqueteStartedAt: Long,
    val enqueteSentence: String,
    val enqueteAnswerPeriod: Long,
    val answeredAt: Long,
    val answerCount: Int,
    val bbsUpdatedAt: Long,
    val memberUpdatedAt: Long,
    val updatedAt: Long,
    val leaderName: String,
    val leaderWorld: String,
    val leaderCharacterId: String? = null
) : Serializable
