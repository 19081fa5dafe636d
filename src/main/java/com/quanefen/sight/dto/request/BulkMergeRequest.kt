/*
 * Pairs a merge source with a target, each naming cid, retainer flag and storage; source item ids
 * are one flat list, target ones grouped into lists.
 */
package com.quanefen.sight.dto.request

data class BulkMergeRequest(
    var from: BulkMergeFromRequest,
    var to: BulkMergeToRequest
) {
    data class BulkMergeFromRequest(
        var cid: String,
        var isRetainer: Boolean,
        var storage: String,
        var itemIdList: List<String>
    )

    data class BulkMergeToRequest(
        var cid: String,
        var isRetainer: Boolean,
        var storage: String,
        var itemIdLists: List<List<String>>
    )
}
