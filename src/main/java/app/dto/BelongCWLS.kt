/*
 * A name and dcName pair, Serializable so Java serialization can carry it.
 */
package app.dto

import java.io.Serializable

data class BelongCWLS(
    var name: String = "",
    var dcName: String = ""
) : Serializable
