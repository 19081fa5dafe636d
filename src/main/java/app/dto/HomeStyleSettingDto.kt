/*
 * Holds the home screen style for one cid: page count, text and menu button colors, and wallpaper
 * key.
 */
package app.dto

data class HomeStyleSettingDto (
    var cid: String = "",
    var totalPage: Int = 0,
    var textColor: String = "",
    var menuButtonColor: String = "",
    var wallpaperNexKey: Int = 0
) {
    companion object HomeStyleSettingDtoFactory {
        fun createDefault(cid: String): HomeStyleSettingDto {
            // The arguments are positional: one page, white text, blue menu buttons and wallpaper
            // key 0.
            return HomeStyleSettingDto(
                cid,
                1,
                "white",
                "blue",
                0
            )
        }
    }
}
