package app.blocklist

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.alarm.EorzeaClockData
import app.alarm.GridSizing
import app.db.SightDatabaseProvider
import app.dto.HomeStyleSettingDto
import app.ui.EorzeaTimeZone
import com.quanefen.sight.SightApplication
import com.quanefen.sight.usecase.HomeClockUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import param.EorzeaClockOptionParam
import param.HomeMenuButtonLayoutParam
import source.AppDbUtilsImpl
import java.util.Calendar

/**
 * State of the home screen: the menu pages, the style colours, the clock tiles and the alarm
 * tile's counts.
 */
class HomeViewModel : ViewModel(), MenuStyleColorConfigurable {

    val eventBus = GridSizing()

    /** Home pages by page number. */
    var sections: Map<Int, List<HomeMenuButtonLayoutParam>> = eventBus.buildSections()

    override val title = ObservableField<String>()
    override val subtitle = ObservableField<String>()

    /** Number of active Eorzea alarms. */
    val unreadCounts = ObservableField(0)

    /** Active alarms whose time has passed. */
    val badgeCount = ObservableField(0)

    private val clockUseCase = HomeClockUseCase(AppDbUtilsImpl())
    private val clocks = HashMap<String, ObservableField<EorzeaClockData>>()
    private var clockJob: Job? = null

    /** Reads the character's text and button colours, defaults when none are stored. */
    fun loadStyle() {
        val cid = SightApplication.instance.getMyCharacterId()
        val settings = SightDatabaseProvider.getInstance().getDatabase().homeStyleDao().findByCid(cid)
            ?: HomeStyleSettingDto.createDefault(cid)
        title.set(settings.textColor)
        subtitle.set(settings.menuButtonColor)
    }

    fun loadAlarmCounts() {
        val cid = SightApplication.instance.getMyCharacterId()
        val active = SightDatabaseProvider.getInstance().getDatabase().alarmDao().findAlarms(cid).filter { it.active }
        val now = System.currentTimeMillis()
        unreadCounts.set(active.size)
        badgeCount.set(active.count { it.reserveTime in 1..now })
    }

    /** The clock of one clock tile; the same field is returned for the same item. */
    fun getClockForItem(item: HomeMenuButtonLayoutParam): ObservableField<EorzeaClockData> {
        val field = clocks.getOrPut(item.id) { ObservableField<EorzeaClockData>() }
        field.set(clockFor(item))
        return field
    }

    /**
     * Syncs the server time once, then refreshes every clock tile each Eorzea minute until the
     * view model is cleared. A second call restarts the loop.
     */
    fun startUpdateClock() {
        clockJob?.cancel()
        clockJob = viewModelScope.launch {
            clockUseCase.fetchSNTPTime()
            while (isActive) {
                sections.values.flatten().forEach { item ->
                    clocks[item.id]?.set(clockFor(item))
                }
                delay(EORZEA_MINUTE_MILLIS)
            }
        }
    }

    fun stopUpdateClock() {
        clockJob?.cancel()
        clockJob = null
    }

    private fun clockFor(item: HomeMenuButtonLayoutParam): EorzeaClockData =
        when ((item.option as? EorzeaClockOptionParam)?.clock?.get()) {
            EorzeaTimeZone.LT -> HomeClockUseCase.buildClockText(Calendar.getInstance())
            EorzeaTimeZone.ST -> clockUseCase.getServerClock()
            else -> clockUseCase.getCurrentClock()
        }

    companion object {
        // One Eorzea minute: 60 000 ms divided by the Eorzea time ratio.
        private const val EORZEA_MINUTE_MILLIS = 2917L
    }
}
