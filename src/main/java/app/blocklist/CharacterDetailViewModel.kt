package app.blocklist

import androidx.databinding.i_2
import androidx.lifecycle.g0_2
import androidx.lifecycle.s_2
import app.alarm.GridSizing
import app.db.SightDatabaseProvider
import app.db.repo.ClockCatalog
import app.dto.HomeStyleSettingDto
import animation.ImageUtil
import com.quanefen.sight.SightApplication

class CharacterDetailViewModel : g0_2(), MenuStyleColorConfigurable {

    var cache: MutableMap<*, *> = LinkedHashMap<Any?, Any?>()

    val messageBus = GridSizing()

    override val title = i_2<String>()
    override val subtitle = i_2<String>()
    val loading = s_2<Boolean>()
    val displayText = s_2<String>()

    init {
        // Replaces the empty default with a mutable copy of what messageBus loads at construction.
        cache = messageBus.loadAll().toMutableMap()
    }

    fun loadCharacterDetail(nex: String) {
        // With no stored settings for this nex, defaults built for it are used.
        val settings = SightDatabaseProvider.getInstance().getDatabase().homeStyleDao().findByCid(nex)
            ?: HomeStyleSettingDto.createDefault(nex)

        title.d(settings.textColor)
        subtitle.d(settings.menuButtonColor)

        val wallpaperNex = settings.wallpaperNexKey
        // A key of 0 takes the else branch: loading becomes true and the text empty.
        if (wallpaperNex != 0) {
            loading.k(false)

            val clock = ClockCatalog.getClocks().firstOrNull {
                it.key == settings.wallpaperNexKey
            }

            // An unknown key gives empty text rather than an error.
            if (clock == null) {
                displayText.k("")
            } else {
                val densityDpi = SightApplication.instance.displayMetrics.densityDpi
                // The image URL is picked for the device's screen density.
                val imageUrl = ImageUtil.resolveDensityUrl(densityDpi, clock.imageUrl)

                displayText.k(imageUrl)
            }
        } else {
            loading.k(true)
            displayText.k("")
        }
    }

}
