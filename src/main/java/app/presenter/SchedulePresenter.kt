package app.presenter

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.alarm.AlarmUtil
import app.chat.message.AppDatabase
import app.chatlog.AlarmSetting
import app.chatlog.ScheduleGrouper
import app.common.data.SightRepository
import app.db.repo.AlarmRepository
import app.db.repo.MonthScheduleLoader
import app.db.repo.NextScheduleLoader
import app.db.repo.ScheduleLoader
import app.db.repo.ScheduleRepository
import app.dto2.ScheduleList
import app.dto2.ScheduleList.Schedule
import app.listener.SyncView
import app.request.BaseApiProvider
import app.request.RequestFactory
import app.request.ScheduleRequest
import app.util.DateKey
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.DateTimeUtil
import com.quanefen.sight.common.util.AppResources
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.ScheduleDao
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.service.alarm.AlarmReceiver
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 日程列表的控制器：负责调用接口、读写本地数据库并更新视图。
 */
class SchedulePresenter(
    val context: Context,
    val scheduleListView: SyncView,
    val resourceId: String?
) {

    /**
     * Day the day view shows. It stays null until showDay creates it. While it is null,
     * refreshDayView returns without doing anything.
     */
    var selectedDay: Calendar? = null

    // 上次同步得到的响应时间
    var syncTime: Long = 0

    // 加载更早日程时使用的响应时间
    var responseTime: Long = 0

    /**
     * Set whenever schedulesSync saves an alarm. It is cleared only in the branch of schedulesSync
     * where no ids were queued for cancelling. The other branch calls AlarmUtil.resetAlarms but
     * leaves the flag set.
     */
    var alarmsChanged: Boolean = false

    /**
     * Blocks overlapping calls to sync. sync sets it to true and handleLoadError sets it back to
     * false.
     */
    var loading: Boolean = false

    /**
     * Set when sync is called while a request is already in flight. It is reset each time sync
     * starts a new request.
     */
    var pendingReload: Boolean = false

    /**
     * Schedules in the main list. cacheSchedules replaces the whole list with the rows that are
     * neither hidden nor archived, and onSchedulesLoaded puts older pages at its front.
     */
    var schedules: MutableList<Schedule> = ArrayList()

    /**
     * Once false, loadMore returns at once. Only onSchedulesLoaded sets it to false, when a page
     * comes back null, empty or shorter than pageLimit.
     */
    var hasMore: Boolean = true

    // 每个月最新一段的响应时间
    val responseTimes: MutableMap<String, Long> = LinkedHashMap()

    // 每个月最后一段的开始时间
    val lastStartTimes: MutableMap<String, Long> = LinkedHashMap()

    // 每个月已加载的日程数组
    val schedulesByDate: MutableMap<String, List<Schedule>> = LinkedHashMap()

    /**
     * Buffer of schedule ids whose pending alarm broadcasts must be cancelled. schedulesSync
     * clears it at the start of each call, so it only holds the ids from the latest call.
     */
    val alarmIds = ArrayList<String>()

    // 单次分页上限，用于判断是否还有更多日程
    val pageLimit = AppResources.getProperty("api.schedule.result.limit").toInt()

    /**
     * One calendar shared by the whole class. init reads today's date from it, and refreshDayView
     * later overwrites its time while it scans schedules.
     */
    val tempCalendar: Calendar = Calendar.getInstance()

    // 已加载日程的最早开始时间
    var rangeStart: Long

    // 已加载日程的最晚开始时间
    var cursorTime: Long

    /**
     * Both ends of the loaded range start at the value DateTimeUtil.toMillis gives for today.
     * After that, cacheSchedules moves cursorTime forward to the last cached start, and
     * onSchedulesLoaded moves rangeStart back to the earliest loaded start.
     */
    init {
        val time = DateTimeUtil.toMillis(
            tempCalendar[Calendar.YEAR],
            tempCalendar[Calendar.MONTH],
            tempCalendar[Calendar.DAY_OF_MONTH]
        )
        rangeStart = time
        cursorTime = time
    }

    /**
     * Makes the first sync request. With a resourceId it syncs the schedules of that resource,
     * otherwise it syncs the user's own schedules. syncTime is still 0 at this point unless
     * applySyncResult has already stored a response time.
     */
    fun start() {
        if (resourceId != null) {
            RequestFactory.getInstance().syncRoomSchedules(
                resourceId, syncTime, rangeStart, cursorTime, null, null,
                StartRoomSuccess(this), null, StartRoomComplete(this), true
            )
            // Return here so the room request and the personal request are never both sent.
            return
        }
        RequestFactory.getInstance().syncSchedules(
            syncTime, rangeStart, cursorTime, null, null,
            StartSuccess(this), null, StartComplete(this), true
        )
    }

    /**
     * Loads the next page of older schedules. It passes the last page's responseTime and
     * rangeStart as both range bounds, and pageLimit as the size. A successful page goes to
     * onSchedulesLoaded, which moves rangeStart further back, so repeated calls walk backwards in
     * time.
     */
    fun loadMore() {
        if (!hasMore) return
        val limit = pageLimit
        if (resourceId != null) {
            val api: BaseApiProvider = RequestFactory.getInstance()
            // The bounds are copied before the request, so the page is fetched with the values
            // from the moment it was requested, even if the fields change before it returns.
            val responseSince = responseTime
            val start = rangeStart
            api.request(
                BaseApiProvider.ApiRequestData(
                    ScheduleRequest(resourceId, responseSince, start, start, null, limit),
                    onSuccess = { response: ScheduleList? -> onSchedulesLoaded(this, response) },
                    onFailure = { e: Exception ->
                        scheduleListView.setLoading(false)
                        scheduleListView.showLoadError(e, RoomLoadMoreRetry(this))
                    },
                    disablePresetErrorDialog = true
                )
            )
            return
        }
        val factory = RequestFactory.getInstance()
        val responseSince = responseTime
        val start = rangeStart
        factory.syncSchedules(
            responseSince, start, start, null, limit,
            { response: ScheduleList? -> onSchedulesLoaded(this, response) },
            { e: Exception ->
                scheduleListView.setLoading(false)
                // A failure stops the loading indicator and shows the error with a retry object.
                // hasMore and rangeStart stay unchanged, so the same page can be asked for again.
                scheduleListView.showLoadError(e, LoadMoreRetry(this))
            },
            disablePresetErrorDialog = true
        )
    }

    /**
     * Fetches one month of schedules for the calendar and caches it under a key built from the
     * year and the month number as given. refreshDayView passes Calendar.MONTH, which counts from
     * zero, so month index 4 gives the key "<year>/4". showDay builds its lookup key the same way,
     * so both must be given the same month convention.
     */
    fun loadMonth(year: Int, month: Int, day: Int?) {
        val monthKey = "$year/$month"
        val dayStart = DateTimeUtil.startOfMonth(year, month)
        val monthEnd = DateTimeUtil.endOfMonth(year, month)
        // On the first call for a month, lastStart is the month's end and lastResponse is 0. Later
        // calls resume from the start time of the last cached schedule and from the month's stored
        // response time.
        val lastStart: Long = lastStartTimes[monthKey] ?: monthEnd
        val lastResponse: Long = responseTimes[monthKey] ?: 0L
        val factory = RequestFactory.getInstance()
        // The bounds go in as monthEnd, lastStart and dayStart, which is a different order from
        // start(). The completion callback calls showDay, which reads schedulesByDate, so the day
        // list shows whatever onSuccess stored under this month key.
        factory.syncSchedules(
            lastResponse, monthEnd, lastStart, dayStart, null,
            onSuccess@{ response: ScheduleList? ->
                if (response == null) return@onSuccess
                // The response time is recorded before the empty-list check, so a month with no
                // changes still moves its stored response time forward.
                responseTimes[monthKey] = response.responseTime
                if (response.schedules.isNullOrEmpty()) return@onSuccess
                // The schedules are saved before the database is queried below, so the month
                // loader reads the rows that were just received. schedulesSync then updates alarms
                // from the response itself.
                ScheduleRepository.save(response.schedules)
                schedulesSync(response.schedules)
                val collected = ArrayList<Schedule>()
                val appContext = SightApplication.instance.applicationContext
                val loader = MonthScheduleLoader(year, month)
                val db = AppDatabase.getInstance(appContext, "app.db")
                val loaded = if (db == null) null else {
                    // The read runs inside a transaction. setTransactionSuccessful is reached only
                    // when execute returns, and endTransaction in the finally block always closes
                    // the transaction.
                    val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        loader.execute(database).also { database.setTransactionSuccessful() }
                    } finally {
                        database.endTransaction()
                    }
                }
                val rows = loaded as List<Schedule>
                for (schedule in rows) {
                    // Rows whose character type is null are left out, which is the same rule
                    // schedulesSync uses to skip them.
                    if (schedule.character.type == null) continue
                    collected.add(schedule)
                }
                if (collected.isEmpty()) return@onSuccess
                // The start time of the last row, in the order the loader returns rows, becomes
                // the lower bound the next request uses for this month.
                lastStartTimes[monthKey] = collected[collected.size - 1].startTime
                // The month's cached list is replaced as a whole, not merged, and then every date
                // marker is rebuilt from all months.
                schedulesByDate[monthKey] = collected
                updateDateMarkers()
            },
            onCompleted = { showDay(year, month, day) }
        )
    }

    /**
     * Applies a full sync response. A missing list only resets the refresh state. Otherwise the
     * steps run in this order: save the rows, update alarms, store the new syncTime, then rebuild
     * the main list from the database through cacheSchedules.
     */
    fun applySyncResult(response: ScheduleList?, handle: String?) {
        if (response?.schedules == null) {
            scheduleListView.setRefreshState(2)
            return
        }
        ScheduleRepository.save(response.schedules)
        schedulesSync(response.schedules)
        syncTime = response.responseTime
        cacheSchedules(response, handle)
        scheduleListView.setRefreshState(2)
    }

    /**
     * Shows the schedules of one day from the cached month. When day is null, selectedDay keeps
     * its old date and the range covers the 1st of the month. The day's range runs from startTime
     * up to endTime, where endTime is the next midnight minus one millisecond.
     */
    fun showDay(year: Int, month: Int, day: Int?) {
        val selected = selectedDay ?: Calendar.getInstance().also { selectedDay = it }
        if (day != null) {
            selected.set(year, month, day)
        }
        val values = day ?: 1
        val startTime = DateTimeUtil.toMillis(year, month, values)
        val start = Calendar.getInstance()
        start.set(year, month, values)
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so these four lines
        // move the calendar to midnight.
        start.set(11, 0)
        start.set(12, 0)
        start.set(13, 0)
        start.set(14, 0)
        val time = start.time
        if (time == null) {
            throw IllegalArgumentException(String.format("The date must not be null"))
        }
        val ceiling = Calendar.getInstance()
        ceiling.time = time
        // Ceiling to the day: the start is midnight, so the next boundary is one day later.
        ceiling.add(Calendar.DATE, 1)
        val ceilingTime = ceiling.time
        if (ceilingTime == null) {
            throw IllegalArgumentException(String.format("The date must not be null"))
        }
        // 当天结束时间：下一个边界减去 1 毫秒
        val end = Calendar.getInstance()
        end.time = ceilingTime
        end.add(14, -1)
        val endTime = end.time.time
        // The key has the same "year/month" format as loadMonth. A month that was never loaded
        // gives null here, and the day list is then empty.
        val dateList = schedulesByDate["$year/$month"]
        val dayFiltered = ArrayList<Schedule>()
        if (dateList != null) {
            for (schedule in dateList) {
                val scheduleStart = schedule.startTime
                if (startTime <= scheduleStart && scheduleStart < endTime) {
                    dayFiltered.add(schedule)
                }
            }
        }
        // The grouper is built and shown even when no schedule matched, so the view is always
        // replaced.
        val scheduleGrouper = ScheduleGrouper(context, dayFiltered)
        scheduleListView.showDaySchedules(scheduleGrouper)
    }

    /**
     * Collects every date that has a schedule, across all cached months. Because it is a set,
     * several schedules on the same day give only one marker.
     */
    fun updateDateMarkers() {
        val dateKeys = HashSet<DateKey>()
        for (entry in schedulesByDate.entries) {
            val values = entry.value
            for (schedule in values) {
                dateKeys.add(DateKey.from(Date(schedule.startTime)))
            }
        }
        scheduleListView.markScheduleDates(dateKeys)
    }

    /**
     * Reloads the selected day's month when a changed list touches it. It returns early if no day
     * is selected or if the selected day lies before rangeStart. Fields 1, 2 and 5 are YEAR, MONTH
     * and DAY_OF_MONTH.
     */
    fun refreshDayView(list: List<Schedule>) {
        val selected = selectedDay ?: return
        if (selected.timeInMillis < rangeStart) return
        val year = selected.get(1)
        val month = selected.get(2)
        val dayOfMonth = selected.get(5)
        for (schedule in list) {
            // This overwrites the shared tempCalendar for each schedule in the list.
            tempCalendar.timeInMillis = schedule.startTime
            if (tempCalendar.get(1) != year) continue
            if (tempCalendar.get(2) != month) continue
            // The first schedule found in the selected month starts one loadMonth call, and the
            // loop then stops. Date markers are rebuilt whether or not a match was found.
            loadMonth(year, month, dayOfMonth)
            break
        }
        updateDateMarkers()
    }

    // 根据日程的变化维护本地提醒，并取消失效提醒的闹钟
    fun schedulesSync(list: List<Schedule>) {
        // For each schedule with a character type, this method reconciles its stored alarm and
        // queues ids whose pending broadcasts must be cancelled. After the loop it cancels those
        // broadcasts and calls AlarmUtil.resetAlarms once.
        val ids = alarmIds
        ids.clear()
        for (schedule in list) {
            if (schedule.character.type == null) continue
            val startTime = schedule.startTime
            // isPast is measured against the current time on each pass through the loop.
            val isPast = startTime < Calendar.getInstance().timeInMillis
            val isOwner = schedule.cid == SightApplication.instance.getMyCharacterId()
            // A schedule with character type 1 gets an alarm created automatically, the same as
            // one the user owns.
            val isPrimary = schedule.character.type == 1
            val alarm = AlarmRepository.find(schedule.sid)
            val stages = SightRepository.instance
            var alarmHandled = false
            // Only a stored alarm with a non-negative alarmTime enters this block. A stored
            // negative alarmTime skips it, and because the alarm exists, it also skips creating a
            // new one below.
            if (alarm != null && alarm.alarmTime >= 0L) {
                // A hidden, archived, canceled or deleted schedule loses its alarm record and is
                // queued for cancelling. The block below still runs, and its AlarmRepository.find
                // check decides whether any rescheduling follows.
                if (!(schedule.hiddenAt == 0L && schedule.archivedAt == 0L &&
                            !schedule.canceled && schedule.scheduleDeletedAt <= 0L)
                ) {
                    AlarmRepository.delete(schedule.sid)
                    ids.add(schedule.sid)
                }
                val ownsSchedule = schedule.cid == SightApplication.instance.getMyCharacterId()
                if (!schedule.canceled) {
                    // 由提醒时间反推出原来的开始时间
                    var expectedStart = alarm.alarmTime
                    val minutes = stages.findStage(alarm.setting).minutes
                    if (minutes >= 0) {
                        expectedStart += TimeUnit.MINUTES.toMillis(minutes.toLong())
                    }
                    if (schedule.startTime != expectedStart && AlarmRepository.find(schedule.sid) != null) {
                        // When the user owns the schedule, the alarm is moved without notifying
                        // the view.
                        if (ownsSchedule) {
                            val newStart = schedule.startTime ?: 0L
                            val ownerMinutes = stages.findStage(alarm.setting).minutes
                            alarm.alarmTime = if (ownerMinutes >= 0) {
                                newStart - TimeUnit.MINUTES.toMillis(ownerMinutes.toLong())
                            } else {
                                ownerMinutes.toLong()
                            }
                            AlarmRepository.save(alarm)
                            alarmsChanged = true
                        } else {
                            val newStart: Long = schedule.startTime
                            // The user is notified if either the new start or the old start is
                            // still in the future.
                            val shouldNotify = newStart >= Calendar.getInstance().timeInMillis ||
                                    expectedStart >= Calendar.getInstance().timeInMillis
                            // For a schedule with character type 1, the alarm follows the new
                            // start. For any other type, the alarm record is deleted.
                            if (schedule.character.type == 1) {
                                val updatedStart = schedule.startTime ?: 0L
                                val joinMinutes = stages.findStage(alarm.setting).minutes
                                alarm.alarmTime = if (joinMinutes >= 0) {
                                    updatedStart - TimeUnit.MINUTES.toMillis(joinMinutes.toLong())
                                } else {
                                    joinMinutes.toLong()
                                }
                                AlarmRepository.save(alarm)
                                alarmsChanged = true
                                if (shouldNotify) {
                                    scheduleListView.onAlarmRescheduled(schedule.sid, schedule.title)
                                }
                            } else {
                                AlarmRepository.delete(schedule.sid)
                                if (shouldNotify) {
                                    scheduleListView.onAlarmRemoved(schedule.sid, schedule.title)
                                }
                            }
                            // Both branches queue the id, so the broadcast built from the old time
                            // is cancelled before resetAlarms runs.
                            ids.add(schedule.sid)
                        }
                    }
                } else if (!ownsSchedule) {
                    scheduleListView.onScheduleCanceled(schedule.sid, schedule.title)
                }
                alarmHandled = true
            }
            // An alarm is created only when no record exists at all, the schedule is in the
            // future, and it is neither canceled nor deleted.
            val needsNewAlarm = (isOwner || isPrimary) && alarm == null && !isPast &&
                    !schedule.canceled && schedule.scheduleDeletedAt <= 0L
            if (needsNewAlarm) {
                // The lead-time setting is chosen by role: the owner setting when the user owns
                // the schedule, otherwise the join setting.
                val setting = if (isOwner) {
                    SettingUtil.getSettingIndex("alarm_setting_owner_schedule")
                } else {
                    SettingUtil.getSettingIndex("alarm_setting_join_schedule")
                }
                val newStart = schedule.startTime ?: 0L
                val minutes = stages.findStage(setting).minutes
                // A negative stage is stored as the alarm time itself, just as in the rescheduling
                // branches above.
                val alarmTime = if (minutes < 0) {
                    minutes.toLong()
                } else {
                    newStart - TimeUnit.MINUTES.toMillis(minutes.toLong())
                }
                AlarmRepository.save(AlarmSetting(schedule.sid, alarmTime, setting))
                alarmsChanged = true
            } else if (isPast && alarmHandled) {
                ids.add(schedule.sid)
            }
        }
        if (ids.isNotEmpty()) {
            for (id in ids) {
                val intent = Intent(context, AlarmReceiver::class.java)
                intent.type = "schedule"
                intent.action = id
                val manager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                // The request code is 0 for every id. The id is in the intent's action, and
                // PendingIntent lookups compare intents with filterEquals, so each id gets a
                // different PendingIntent.
                val broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                if (broadcast != null && manager != null) {
                    // Cancelling through the AlarmManager removes the scheduled alarm, and
                    // cancelling the PendingIntent itself invalidates it.
                    manager.cancel(broadcast)
                    broadcast.cancel()
                    intent.action
                }
            }
            AlarmUtil.resetAlarms(context)
            ids.size
        } else if (alarmsChanged) {
            alarmsChanged = false
            AlarmUtil.resetAlarms(context)
        }
    }

    /**
     * Starts a full sync unless one is already running. It uses the same syncTime and range as
     * start, but with error callbacks attached.
     */
    fun sync() {
        if (!loading) {
            loading = true
            pendingReload = false
            System.currentTimeMillis()
            if (resourceId != null) {
                RequestFactory.getInstance().syncRoomSchedules(
                    resourceId, syncTime, rangeStart, cursorTime, null, null,
                    SyncRoomSuccess(this), SyncRoomError(this), SyncRoomComplete(this), true
                )
                return
            }
            RequestFactory.getInstance().syncSchedules(
                syncTime, rangeStart, cursorTime, null, null,
                SyncSuccess(this), SyncError(this), SyncComplete(this), true
            )
            return
        }
        System.currentTimeMillis()
        // A call made while loading only records that another sync was requested.
        pendingReload = true
    }

    /**
     * Rebuilds the main list from the database, starting at rangeStart. handle names one schedule:
     * if it is missing from the response, it is removed from the loaded list. This changes only
     * the list, not the stored rows.
     */
    fun cacheSchedules(response: ScheduleList?, handle: String?) {
        val start = rangeStart
        val appContext = SightApplication.instance.applicationContext
        val loader = NextScheduleLoader(start, resourceId)
        val db = AppDatabase.getInstance(appContext, "app.db")
        val loaded = if (db == null) null else {
            val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                loader.execute(database).also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        }
        schedules = loaded as MutableList<Schedule>
        // 响应中已不存在的日程从列表中移除
        if (!handle.isNullOrEmpty()) {
            val found = response?.schedules?.firstOrNull { it.sid == handle }
            if (found == null) {
                val index = schedules.indexOfFirst { handle == it.sid }
                if (index >= 0) {
                    schedules.removeAt(index)
                }
            }
        }
        // cursorTime is taken before the hidden/archived filter, so a hidden or archived row can
        // still set it.
        if (schedules.isNotEmpty()) {
            cursorTime = schedules[schedules.size - 1].startTime
        }
        val filteredList = ArrayList<Schedule>()
        for (schedule in schedules) {
            // Rows with a non-zero hiddenAt or archivedAt are left out of the shown list.
            if (schedule.hiddenAt == 0L && schedule.archivedAt == 0L) {
                filteredList.add(schedule)
            }
        }
        val currentSchedules = filteredList.toMutableList()
        schedules = currentSchedules
        val scheduleGrouper = ScheduleGrouper(context, currentSchedules)
        scheduleListView.showSchedules(scheduleGrouper)
        // The day view is refreshed from the same list that was just shown.
        refreshDayView(scheduleGrouper.schedules)
    }

    companion object {

        /**
         * Shared failure handling for sync. It clears loading and resets the refresh state. Only
         * an ApiException whose error name is one of the three session, token or role codes goes
         * to onAuthError; every other error only resets the state.
         */
        @JvmStatic
        fun handleLoadError(presenter: SchedulePresenter, throwable: Throwable) {
            presenter.loading = false
            val view = presenter.scheduleListView
            view.setRefreshState(0)
            if (throwable !is ApiException) return
            val error = throwable.error ?: return
            val code = error.name ?: return
            when (code) {
                "SERVER_ERROR_SESSION_INVALID" -> view.onAuthError(throwable)
                "SERVER_ERROR_TOKEN_INVALID" -> view.onAuthError(throwable)
                "SERVER_ERROR_ROLE_INVALID" -> view.onAuthError(throwable)
            }
        }

        /**
         * Takes in one page of older schedules. responseTime is stored even when the page is
         * empty. Saved rows are read back with a limit equal to the page size, and the first row's
         * start becomes the new rangeStart.
         */
        @JvmStatic
        fun onSchedulesLoaded(presenter: SchedulePresenter, response: ScheduleList?) {
            val view = presenter.scheduleListView
            if (response != null) {
                presenter.responseTime = response.responseTime
                if (response.schedules.isNotEmpty()) {
                    ScheduleRepository.save(response.schedules)
                    val start = presenter.rangeStart
                    val size = response.schedules.size
                    val appContext = SightApplication.instance.applicationContext
                    // The loader receives the size of the response and the current rangeStart, so
                    // it reads back as many rows as the page delivered.
                    val loader = ScheduleLoader(size, presenter.resourceId, start)
                    val db = AppDatabase.getInstance(appContext, "app.db")
                    val loaded = if (db == null) null else {
                        val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            loader.execute(database).also { database.setTransactionSuccessful() }
                        } finally {
                            database.endTransaction()
                        }
                    }
                    val list = loaded as List<Schedule>
                    for (schedule in list) {
                        schedule.sid
                    }
                    if (list.isNotEmpty()) {
                        presenter.rangeStart = list[0].startTime
                        val validSchedules = ArrayList<Schedule>()
                        for (schedule in list) {
                            if (schedule.hiddenAt == 0L && schedule.archivedAt == 0L) {
                                validSchedules.add(schedule)
                            }
                        }
                        val filtered = validSchedules.toMutableList()
                        if (filtered.isNotEmpty()) {
                            // Older rows are put at the front of the existing list, so the list
                            // keeps its order from oldest to newest.
                            presenter.schedules.addAll(0, filtered)
                        }
                        val grouper = ScheduleGrouper(presenter.context, presenter.schedules)
                        view.showSchedules(grouper)
                    }
                }
            }
            // The end of the list is reported only once, because once hasMore is false this
            // returns at once.
            if (!presenter.hasMore) return
            // 返回数量达到分页上限时认为还有更多
            if (response != null && response.schedules.isNotEmpty() &&
                response.schedules.size >= presenter.pageLimit
            ) {
                return
            }
            presenter.hasMore = false
            view.onNoMoreSchedules()
        }

        @JvmStatic
        fun replaceSchedules(presenter: SchedulePresenter, response: ScheduleList?) {
            val resourceId = presenter.resourceId
            if (resourceId != null) {
                if (response != null) {
                    // 保留本地缓存中的字段
                    response.schedules.forEachIndexed { index, schedule ->
                        val cached = ScheduleRepository.find(schedule.sid)
                        if (cached != null) {
                            response.schedules[index].localState = cached.localState
                            response.schedules[index].localSetting = cached.localSetting
                        }
                    }
                }
                val since = presenter.cursorTime
                val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
                val deleted: Boolean? = if (db == null) null else {
                    val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        ScheduleDao(database)
                        // The delete runs before the null and empty checks below, so a resource's
                        // rows from cursorTime on are removed even when the response brings
                        // nothing to insert.
                        val count = database.delete(
                            "t_schedule", "rid = ? AND startTime >= ?",
                            arrayOf(resourceId, since.toString())
                        )
                        (count > 0).also { database.setTransactionSuccessful() }
                    } finally {
                        database.endTransaction()
                    }
                }
                deleted!!
            }
            if (response == null) return
            if (response.schedules.isNullOrEmpty()) return
            if (resourceId != null) {
                val items = response.schedules
                val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
                if (db != null) {
                    val database = androidx.activity.UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        // The insert runs in its own transaction, separate from the delete above.
                        ScheduleDao(database).insertSchedules(items)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
            } else {
                ScheduleRepository.save(response.schedules)
            }
            // Alarms are reconciled only for schedules present in the response.
            presenter.schedulesSync(response.schedules)
        }
    }
}
