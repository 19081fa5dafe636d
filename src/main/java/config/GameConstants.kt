package config

import app.common.data.SightRepository

/** The game's numeric limits by name (SightAppCategoryDefine of game.sqlite). */
object GameConstants {
    @JvmStatic
    fun getInt(name: String): Int = SightRepository.getCategoryIdByName(name)
}
