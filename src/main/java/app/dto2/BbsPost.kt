package app.dto2

import java.io.Serializable

/**
 * A post on a fellowship's board: the poster's character id and name.
 */
data class BbsPost(val cid: String, val name: String) : Serializable
