package com.quanefen.sight.dto.response

import da.JsonName

/**
 * Only acquisition and averageItemLevel may be null; all properties are var, so decoded values can
 * be changed in place.
 */
data class Retainer(
    @JsonName("retainerId") var retainerId: String,
    @JsonName("retainerName") var retainerName: String,
    @JsonName("classJob") var classJob: String,
    @JsonName("level") var level: Int,
    @JsonName("levelCap") var levelCap: Int,
    @JsonName("exp") var exp: Int,
    @JsonName("nextLevelExp") var nextLevelExp: Long,
    @JsonName("acquisition") var acquisition: Int?,
    @JsonName("averageItemLevel") var averageItemLevel: Int?,
    @JsonName("pushStatus") var pushStatus: String,
) {
    /**
     * Known classJob strings; classJob is a plain String, so other values are still accepted.
     */
    companion object {
        const val CLASS_JOB_FISHERMAN = "FISHERMAN"
        const val CLASS_JOB_HARVESTER = "HARVESTER"
        const val CLASS_JOB_MINER =  "MINER"
    }
}
