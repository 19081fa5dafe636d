/*
 * Nests two request bodies: an enquete (start time, number) and a join by fid.
 */
package com.quanefen.sight.dto.request

class FellowshipRequest {
    data class Enquete(
        val startedAt: Long,
        val no: Int,
    )
    
    data class Join(
        val fid: String,
    )
}
