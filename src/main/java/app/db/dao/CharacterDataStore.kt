/*
 * Keeps each character's market sales notification record, found, added and removed by cid.
 */
package app.db.dao

import app.dto.MarketSalesNotificationDto

interface CharacterDataStore {
    fun findByCid(cid: String): MarketSalesNotificationDto?
    fun insert(vararg dtos: MarketSalesNotificationDto)
    fun deleteByCid(cid: String)
}
