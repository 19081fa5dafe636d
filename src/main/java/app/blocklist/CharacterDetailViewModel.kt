/*
 * Loads the stored home style for one character id and exposes its colours and wallpaper clock
 * image to the screen. Settings come from the home style DAO, or from a default built for that id
 * when none is stored. The wallpaper key then decides which loading and text values are posted.
 */
package app.blocklist

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.alarm.GridSizing
import app.db.SightDatabaseProvider
import app.db.repo.ClockCatalog
import app.db.repo.getClocks
import app.dto.HomeStyleSettingDto
import param.HomeMenuButtonLayoutParam
import animation.ImageUtil
import com.quanefen.sight.SightApplication

class CharacterDetailViewModel : ViewModel(), MenuStyleColorConfigurable {

    var cache: MutableMap<Int, MutableList<HomeMenuButtonLayoutParam>> = LinkedHashMap()

    val messageBus = GridSizing()

    override val title = ObservableField<String>()
    override val subtitle = ObservableField<String>()
    val loading = MutableLiveData<Boolean>()
    val displayText = MutableLiveData<String>()

    init {
        // The cache starts as a mutable copy of whatever messageBus loads.
        cache = messageBus.loadAll().toMutableMap()
    }

    fun loadCharacterDetail(nex: String) {
        val settings = SightDatabaseProvider.getInstance().getDatabase().homeStyleDao().findByCid(nex)
            ?: HomeStyleSettingDto.createDefault(nex)

        title.set(settings.textColor)
        subtitle.set(settings.menuButtonColor)

        val wallpaperNex = settings.wallpaperNexKey
        // Zero means no wallpaper, so loading is posted true and the text is empty. Any other key
        // posts loading false and resolves a clock image, or an empty string when no clock has
        // that key.
        if (wallpaperNex != 0) {
            loading.postValue(false)

            val clock = ClockCatalog.getClocks().firstOrNull {
                it.key == settings.wallpaperNexKey
            }

            if (clock == null) {
                displayText.postValue("")
            } else {
                val densityDpi = SightApplication.instance.resources.displayMetrics.densityDpi
                val imageUrl = ImageUtil.resolveDensityUrl(densityDpi, clock.imageUrl)

                displayText.postValue(imageUrl)
            }
        } else {
            loading.postValue(true)
            displayText.postValue("")
        }
    }

}
