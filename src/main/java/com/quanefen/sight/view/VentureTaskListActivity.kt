/*
 * Shows one retainer's venture tasks, loaded once in onCreate from the repository into
 * retainerDataSource, as either a level-sorted task list or a recent-history list. Each view path
 * clears or sets the level filter and history flag, then runs filterTasks (level band, search
 * text, unavailable setting), sorts unless in history mode, and hands the result to displayTasks,
 * which either fills the adapter or shows a blank-state warning. Sort order, default list and the
 * show-unavailable switch are read from TaskListViewModel each time. The confirmLaunched and
 * finishRequested flags coordinate task selection with back and finish requests.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView

import action.TaskMenuClickListener
import app.ui.adapter.LevelFilterAdapter
import app.ui.adapter.RetainerVentureTaskAdapter
import app.listener2.MultiCallback
import app.db.SightDatabaseProvider
import app.compat3.CallbackDispatcher
import app.quanefen.listener.EventDispatcher
import app.ui.handlers.ClickAction
import app.ui.handlers.ClickHandler
import app.ui.handlers.SettingCheckedListener
import app.ui.handlers.TaskLevelComparator
import app.ui.handlers.TaskLevelDescendingComparator
import app.ui.handlers.TaskOrderComparator
import app.ui.handlers.VentureSearchListener
import app.menu.DefaultTaskListMenu
import app.menu.SortOrderTaskListMenu
import menu.VentureTaskMenu
import venture.SortOrder
import venture.VentureListType
import provider.ListUtils
import text.KanaNormalizer
import app.blocklist.RetainerVentureSummaryDetail
import venture.SectionAdapter
import app.blocklist.TaskListViewModel

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import java.util.Locale

import util001.framework.init.SharedConstants
import androidx.recyclerview.widget.LinearLayoutManager

// 冒険タスク一覧画面
class VentureTaskListActivity : BaseDrawerActivity(), RetainerVentureTaskAdapter.OnTaskActionListener, LevelFilterAdapter.LevelFilterListener {

    var ventureRequested = false
    var retainerId = ""
    val ventureRepository = ListUtils.ventureRepository()
    var retainerDataSource: RetainerVentureSummaryDetail? = null
    var taskListView: RecyclerView? = null
    var taskAdapter: RetainerVentureTaskAdapter? = null
    var levelFilterView: RecyclerView? = null
    var levelFilterAdapter: LevelFilterAdapter? = null
    var retainerDetails: SimpleRetainerDetails? = null
    var allItemsIcon: TextView? = null
    var historyIcon: TextView? = null
    var confirmLaunched = false  // 確認画面に遷移中か
    var finishRequested = false  // 戻る操作で終了要求があったか
    /**
     * Lower bound of the selected level band, or null for no level filter; filterTasks keeps
     * levels from this value up to four above it, so 6 keeps 6 through 10.
     */
    var levelFilter: Int? = null
    /**
     * True while the history list is shown; it decides whether search re-filters allTasks or the
     * full request list, whether results are sorted, and which blank-state warning is used.
     */
    var historyMode = false
    /**
     * The history list in history order, set only by showHistoryMode and read again by
     * updateSearchQuery in history mode.
     */
    var allTasks: List<SectionAdapter>? = null
    /**
     * Created from this activity's ViewModelStore and default factory on first access through
     * getViewModel, so settings read from it outlive configuration changes.
     */
    @JvmField
    val viewModel: ViewModelLazy<TaskListViewModel> = ViewModelLazy(
        TaskListViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    fun getViewModel(): TaskListViewModel = viewModel.value

    /** The search text; empty when there is no search. */
    var query = ""

    /**
     * Delegates to the companion function, which stores the text and redraws whichever list is
     * active.
     */
    fun updateSearchQuery(newQuery: String) = updateSearchQuery(this, newQuery)

    fun setDefaultListLabel(defaultList: VentureListType) {
        val textView = findViewById<TextView>(R.id.text_default_list)
        when (defaultList) {
            VentureListType.TASK_LIST -> textView.setText(R.string.v020_select_view_list)
            VentureListType.HISTORY -> textView.setText(R.string.v020_select_view_history)
        }
    }

    fun setSortOrderLabel(sortOrder: SortOrder) {
        val textView = findViewById<TextView>(R.id.text_sort_order)
        when (sortOrder) {
            SortOrder.ASC -> textView.setText(R.string.v020_select_sort_asc)
            SortOrder.DESC -> textView.setText(R.string.v020_select_sort_desc)
        }
    }

    /**
     * Clearing levelFilter before filterTasks lets every level through; the search text and
     * show-unavailable setting still apply. Uses retainerDataSource with !!, so it expects
     * onCreate to have loaded a summary.
     */
    fun showVentureTasks() {
        levelFilter = null
        levelFilterAdapter?.selectedLevel = null
        levelFilterAdapter?.notifyDataSetChanged()
        allItemsIcon?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this@VentureTaskListActivity, "ItemCategoryIconActiveColor"))
        historyIcon?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this@VentureTaskListActivity, "ItemCategoryIconBaseColor"))
        historyMode = false
        val sortResult = sortTasks(filterTasks(retainerDataSource!!.requestTaskList))
        displayTasks(if (sortResult != null) sortResult else emptyList())
    }

    fun showHistoryMode() {
        levelFilter = null
        levelFilterAdapter?.selectedLevel = null
        levelFilterAdapter?.notifyDataSetChanged()
        allItemsIcon?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this@VentureTaskListActivity, "ItemCategoryIconBaseColor"))
        historyIcon?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this@VentureTaskListActivity, "ItemCategoryIconActiveColor"))
        historyMode = true
        // With no summary the icon colours and history flag are still updated, but the list is
        // left as it was.
        val summary = retainerDataSource ?: return
        val retainerVentureDao = SightDatabaseProvider.getInstance().getDatabase().retainerVentureDao()
        // Reads recent history for this retainer, the signed-in character and the retainer's class
        // job, keeping only task IDs; a null or empty result shows the history-blank warning and
        // hides the list.
        val arrayList = retainerVentureDao.getRecentHistory(summary.retainer.retainerId, SightApplication.instance.getMyCharacterId(), summary.retainer.classJob)?.map { it.taskId }
        if (arrayList.isNullOrEmpty()) {
            showWarningWithDetails("Venture_History_Blank", null, null)
            taskListView?.visibility = View.GONE
            return
        }
        var requestTaskList = summary.requestTaskList
        if (requestTaskList == null) return
        // Keeps only requestable tasks whose ID appears in the history, then orders them by the ID
        // list through TaskOrderComparator rather than by the stored sort order.
        requestTaskList = requestTaskList.filter { it.task.taskId in arrayList }
        allTasks = requestTaskList.sortedWith(TaskOrderComparator(ArrayList(arrayList)))
        // Search and unavailable filtering apply to the history list too, but its history order is
        // kept, since sortTasks is not called.
        displayTasks(filterTasks(allTasks))
    }

    fun displayTasks(list: List<SectionAdapter>?) {
        // Picks the warning key in priority order: any search text gives the search-blank message,
        // then history mode gives the history-blank one, otherwise the task-list-blank one. Search
        // stays visible so the user can change the query.
        if (list.isNullOrEmpty()) {
            showWarningWithDetails(
                if (query.length > 0) "Item_Search_Blank" else if (historyMode) "Venture_History_Blank" else "Venture_TaskList_Blank",
                null,
                null
            )
            taskListView?.visibility = View.GONE
            setSearchVisible(true)
            return
        }
        // A non-empty list replaces the adapter items and scrolls back to the top before the list
        // is shown.
        taskAdapter?.setItems(list)
        taskListView?.scrollToPosition(0)
        hideWarning()
        taskListView?.setVisibility(View.VISIBLE)
        setSearchVisible(true)
    }

    fun sortTasks(list: ArrayList<SectionAdapter>?): List<SectionAdapter>? {
        // The stored sort order value is mapped through SortOrder.fromValue, and each branch
        // returns null for a null list, so callers fall back to an empty list.
        return when (SortOrder.fromValue(getViewModel().getTaskList().sortOrder)) {
            SortOrder.ASC -> if (list == null) null else list.sortedWith(TaskLevelComparator())
            SortOrder.DESC -> if (list == null) null else list.sortedWith(TaskLevelDescendingComparator<Any>())
        }
    }

    // 戻る操作でfinishRequestedフラグを立て、遷移中でなければ終了
    override fun onBackPressed() {
        // The flag is set even when finishing is held back, so onTaskClick ignores taps after a
        // back press.
        finishRequested = true
        // While the confirmation screen is being launched, back only records the request instead
        // of finishing.
        if (!confirmLaunched) {
            super.onBackPressed()
        }
    }

    override fun finishWithAnimation() {
        finishRequested = true
        if (!confirmLaunched) {
            super.finishWithAnimation()
        }
    }

    override fun showTaskMenu(menu: VentureTaskMenu, task: RetainerVentureTask) {
        menu.setOnMenuItemClickListener(TaskMenuClickListener(9, this@VentureTaskListActivity, task))
        menu.show()
    }

    override fun finish() {
        // Every finish path returns RESULT_OK with this screen's name and the ventureRequested
        // flag to the caller.
        val resultIntent = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "VentureTaskListActivity")
        resultIntent.putExtra("VENTURE_REQUESTED", ventureRequested)
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen is only built when the activity is not already finishing after
        // super.onCreate.
        if (!isFinishing) {
            setContentView(R.layout.activity_venture_task_list)
            wrapWithDrawer(R.layout.drawer_venture_task_list)
            // The string template turns the intent extra into a non-null String; this ID goes to
            // the adapter, the repository and the confirmation intent.
            retainerId = "${getIntent().getStringExtra("RETAINER_ID")}"
            taskListView = findViewById<RecyclerView>(R.id.recycler_task_list)
            taskListView?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }
            taskAdapter = RetainerVentureTaskAdapter(this@VentureTaskListActivity, this@VentureTaskListActivity, retainerId)
            taskListView?.adapter = taskAdapter
            retainerDetails = findViewById<SimpleRetainerDetails>(R.id.simple_retainer_details)
            levelFilterView = findViewById<RecyclerView>(R.id.recycler_level_filter)
            levelFilterView?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }
            levelFilterAdapter = LevelFilterAdapter(this@VentureTaskListActivity, this@VentureTaskListActivity)
            levelFilterView?.adapter = levelFilterAdapter
            allItemsIcon = findViewById<TextView>(R.id.icon_items_all)
            historyIcon = findViewById<TextView>(R.id.icon_items_history)
            setTitleRes(R.string.v020_title)
            queryTextListener = VentureSearchListener(this@VentureTaskListActivity)
            searchHint = getString(R.string.item_search_form_guide)
            searchEnabled = true
            // Search stays hidden until displayTasks first runs.
            setSearchVisible(false)
            setupDrawer(this@VentureTaskListActivity, R.id.drawer_venture_task_list)
            val taskList = getViewModel().getTaskList()
            setDefaultListLabel(VentureListType.fromValue(taskList.defaultList))
            setSortOrderLabel(SortOrder.fromValue(taskList.sortOrder))
            val switchShowUnavailable = findViewById<SightSwitch>(R.id.switch_show_unavailable)
            if (switchShowUnavailable != null) {
                switchShowUnavailable.setChecked(taskList.showUnavailable)
                switchShowUnavailable.setOnCheckedChangeListener(SettingCheckedListener(this@VentureTaskListActivity, 2))
            }
            registerResultCallback(CallbackDispatcher(this@VentureTaskListActivity, 20))
            // 表示用データを一括取得
            retainerDataSource = ventureRepository.getRetainerSummary(retainerId)
            val summary = retainerDataSource
            // With no summary, none of the retainer header, level filters, icon click listeners or
            // task list are set up.
            if (summary != null) {
                // 冒険者基本情報
                retainerDetails?.bind(summary.retainer, summary.pendingTaskExists, summary.pendingTask)
                // タスクLv一覧からユニークLvを抽出→フィルタ選択肢生成（Lv5刻み）
                val distinctBy = summary.requestTaskList?.distinctBy { it.task.taskLevel }
                // Highest task level, or 0 when there are no tasks. With a maximum of 23, i runs
                // 0..4 giving 1, 6, 11, 16 and 21; with 0 the only candidate, 1, exceeds it and
                // the filter list stays empty.
                val maxOf = distinctBy?.map { it.task.taskLevel }?.maxOrNull() ?: 0
                val arrayList = ArrayList<Int>()
                for (i in 0..maxOf / 5) {
                    val num = (i * 5) + 1
                    if (num > maxOf) continue
                    arrayList.add(num)
                }
                arrayList.sortWith(naturalOrder())
                levelFilterAdapter?.setItems(arrayList)
                allItemsIcon?.setTextColor(
                    ResourceHelper.ResourceLookup.getColorValue(
                        this@VentureTaskListActivity,
                        "ItemCategoryIconActiveColor"
                    )
                )
                allItemsIcon?.setOnClickListener(ClickHandler(this@VentureTaskListActivity, 10))
                historyIcon?.setOnClickListener(ClickAction(this@VentureTaskListActivity, 11))
                val setting = getViewModel().getTaskList()
                // The stored default list decides the first view; both paths fill the list through
                // displayTasks.
                when (VentureListType.fromValue(setting.defaultList)) { // デフォルトリスト選択（一覧/履歴）
                    VentureListType.TASK_LIST -> showVentureTasks()
                    VentureListType.HISTORY -> showHistoryMode()
                }
            } else {
                // Without a retainer summary only the general error is shown.
                showInfo(SharedConstants.APP_ERROR_GENERAL, null)
            }
        }
    }

    fun onDefaultListSettingClicked(view: View) {
        val menu: PopupMenu = DefaultTaskListMenu(this@VentureTaskListActivity, view)
        menu.setOnMenuItemClickListener(
            EventDispatcher(this@VentureTaskListActivity, 20)
        )
        menu.show()
    }

    fun onSortOrderSettingClicked(view: View) {
        val menu: PopupMenu = SortOrderTaskListMenu(this@VentureTaskListActivity, view)
        menu.setOnMenuItemClickListener(
            MultiCallback(this@VentureTaskListActivity, 19)
        )
        menu.show()
    }

    /**
     * Choosing a level always returns to the task list view, dims both icons and re-filters the
     * full request list with the current search text.
     */
    override fun onLevelSelected(level: Int) {
        levelFilter = Integer.valueOf(level)
        allItemsIcon?.setTextColor(
            ResourceHelper.ResourceLookup.getColorValue(
                this@VentureTaskListActivity,
                "ItemCategoryIconBaseColor"
            )
        )
        historyIcon?.setTextColor(
            ResourceHelper.ResourceLookup.getColorValue(
                this@VentureTaskListActivity,
                "ItemCategoryIconBaseColor"
            )
        )
        historyMode = false
        val sortResult = sortTasks(filterTasks(retainerDataSource!!.requestTaskList))
        displayTasks(if (sortResult != null) sortResult else emptyList())
    }

    fun filterTasks(list: List<SectionAdapter>?): ArrayList<SectionAdapter>? {
        // Read once per call, so a changed show-unavailable setting takes effect on the next
        // filter pass.
        val show = getViewModel().getTaskList().showUnavailable
        if (list == null) return null
        val arrayList = ArrayList<SectionAdapter>()
        for (sectionAdapter in list) {
            val filter = levelFilter
            // A level filter of zero or below matches no task; otherwise the band is half-open, so
            // 1 keeps levels 1 to 5.
            val inRangeMatch = if (filter == null) true else if (filter.toInt() <= 0) false else {
                val taskLevel = sectionAdapter.task.taskLevel
                taskLevel >= filter.toInt() && taskLevel < filter.toInt() + 5
            }
            val searchQuery = query
            // An empty query matches everything. Otherwise matching ignores case by lowercasing
            // with Locale.ROOT; the reward name is checked in every language, the label only when
            // the app language is "ja", with the query passed through KanaNormalizer.
            val queryMatch = if (searchQuery.isEmpty()) true else run {
                val lowerQuery = searchQuery.lowercase(Locale.ROOT)
                val rewardName = sectionAdapter.task.reward.name.lowercase(Locale.ROOT)
                val label = sectionAdapter.label.lowercase(Locale.ROOT)
                rewardName.contains(lowerQuery) || SettingUtil.getAppLanguage() == "ja" && label.contains(KanaNormalizer.normalize(lowerQuery))
            }
            // Tasks are hidden unless the show-unavailable setting is on, the task is collected,
            // or its class/job category equals SharedConstants.CLASSJOB_CATEGORY_BATTLE.
            val categoryMatch = show || sectionAdapter.task.isCollected || sectionAdapter.task.taskClassJobCategory == SharedConstants.CLASSJOB_CATEGORY_BATTLE
            // A task is kept only when all three checks pass; a null input returns null rather
            // than an empty list.
            if (inRangeMatch && queryMatch && categoryMatch) arrayList.add(sectionAdapter)
        }
        return arrayList
    }

    fun getDisplayTasks(): List<SectionAdapter> { // フィルタ→ソート
        // Same filter-then-sort steps as showVentureTasks, but uses the current levelFilter and
        // returns the list without displaying it.
        val sortResult = sortTasks(filterTasks(retainerDataSource!!.requestTaskList))
        return if (sortResult != null) sortResult else emptyList()
    }

    override fun onTaskClick(task: RetainerVentureTask) {
        // Taps are ignored once a back or finish request has been made.
        if (!finishRequested) {
            this.confirmLaunched = true // finishRequested時のfinishを抑制するフラグ
            val taskId = task.taskId
            val requestIntent = Intent(this@VentureTaskListActivity, VentureRequestConfirmActivity::class.java)
            requestIntent.putExtra("RETAINER_ID", retainerId)
            requestIntent.putExtra("TASK_ID", taskId)
            val summary = retainerDataSource
            // Without a summary the confirmation screen is still opened with the retainer and task
            // IDs, only without PUSH_STATUS.
            if (summary == null) {
                activityLauncher.launch(requestIntent)
                // The slide animation is applied after launching on both paths.
                applyExitAnimation(R.anim.slide_from_right)
                return
            }
            requestIntent.putExtra("PUSH_STATUS", summary.retainer.pushStatus)
            activityLauncher.launch(requestIntent)
            applyExitAnimation(R.anim.slide_from_right)
        }
    }

    companion object {
        const val DEFAULT_INT = 0

        /**
         * A null query is stored as empty, which switches search matching off. History mode
         * re-filters allTasks and keeps its order; otherwise the full request list is filtered and
         * sorted again with the current level filter.
         */
        fun updateSearchQuery(activity: VentureTaskListActivity, newQuery: String?) {
            activity.query = newQuery ?: ""
            val requestTaskList = if (activity.historyMode) activity.filterTasks(activity.allTasks)
            else activity.filterTasks(activity.retainerDataSource!!.requestTaskList)
            // A null from filtering or sorting becomes an empty list, so displayTasks shows the
            // matching blank-state warning.
            val tasks = (if (activity.historyMode) requestTaskList else activity.sortTasks(requestTaskList)) ?: emptyList()
            activity.displayTasks(tasks)
        }
    }

    // The names the menu callbacks use
    fun getListState(): TaskListViewModel = getViewModel()

    /**
     * Read from the application on each access, not cached.
     */
    val isPremium: Boolean get() = SightApplication.instance.isPremiumRole()

    /** Labels and shows the chosen list. */
    fun showList(listType: VentureListType) {
        // The label is updated before the list is redrawn, and each branch resets the level filter
        // and icon colours as its show method does.
        setDefaultListLabel(listType)
        when (listType) {
            VentureListType.TASK_LIST -> showVentureTasks()
            VentureListType.HISTORY -> showHistoryMode()
        }
    }
}
