/*
 * Stored FcDetailDto records, each kept per viewing character (myCID). They are looked up by rid,
 * fcid or myCID, and removed by rid or fcid.
 */
package app.db.dao

import app.dto.FcDetailDto

interface FcRepository {
    fun findByRidAndMyCid(rid: String?, myCID: String): FcDetailDto?
    fun deleteByFcid(fcid: String)
    fun insertAll(fcDetails: List<FcDetailDto>)
    fun findByMyCid(myCID: String): ArrayList<FcDetailDto>
    fun deleteByRidAndMyCid(rid: String, myCID: String)
    fun findByFcidAndMyCid(fcid: String, myCID: String): FcDetailDto?
}
