/*
 * Holds one retainer decoded by Gson, with each property read from the JSON key named in its
 * SerializedName annotation; only acquisition and averageItemLevel are typed nullable.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class Retainer(
    @SerializedName("retainerId") var retainerId: String,
    @SerializedName("retainerName") var retainerName: String,
    @SerializedName("classJob") var classJob: String,
    @SerializedName("level") var level: Int,
    @SerializedName("levelCap") var levelCap: Int,
    @SerializedName("exp") var exp: Int,
    @SerializedName("nextLevelExp") var nextLevelExp: Long,
    @SerializedName("acquisition") var acquisition: Int?,
    @SerializedName("averageItemLevel") var averageItemLevel: Int?,
    @SerializedName("pushStatus") var pushStatus: String,
) {
    /**
     * Known classJob strings, kept as constants so code comparing classJob does not repeat these
     * literals.
     */
    companion object {
        const val CLASS_JOB_FISHERMAN = "FISHERMAN"
        const val CLASS_JOB_HARVESTER = "HARVESTER"
        const val CLASS_JOB_MINER =  "MINER"
    }
}
