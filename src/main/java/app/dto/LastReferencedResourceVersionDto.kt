/*
 * Pairs a cid with a version string, both defaulting to empty.
 */
package app.dto

data class LastReferencedResourceVersionDto (
    var cid: String = "",
    var version: String = ""
)
