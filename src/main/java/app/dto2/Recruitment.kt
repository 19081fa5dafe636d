package app.dto2

import java.io.Serializable

/**
 * A fellowship looking for members: the fellowship (id, category, name, comment, status), its
 * activities, member counts, recruiter and leader, the recruitment text, its end date and the
 * languages spoken, and the character ids of the recruiter and the leader.
 */
data class Recruitment(
    val id: String,
    val category: Int,
    val name: String,
    val comment: String,
    val status: Int,
    val mainActivity: Int,
    val subActivity1: Int,
    val subActivity2: Int,
    val memberCount: Int,
    val maxMemberCount: Int,
    val recruitmentInfo: String,
    val recruiterName: String,
    val recruiterWorld: String,
    val leaderName: String,
    val leaderWorld: String,
    val limitDate: Long,
    val languages: List<String>,
    val recruiterCharacterId: String = "",
    val leaderCharacterId: String = ""
) : Serializable {
    /** The fellowship's name as the join dialog titles it. */
    val title: String get() = name
}
