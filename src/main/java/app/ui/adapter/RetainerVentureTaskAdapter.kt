/*
 * Binds the rows of a RecyclerView list of venture tasks, turning each TaskListItem's task into a
 * level label, a reward icon and quantity, a name, alert and collected icons, and a remaining-time
 * label. The retainer is looked up once, at construction, and each task's required condition is
 * checked against it: gathering categories use the acquisition stat, and the battle category uses
 * average item level. onCreateViewHolder inflates one row layout and the inner ViewHolder holds
 * its views. onBindViewHolder resets and refills those views on every bind, and sends clicks and
 * long presses to the OnTaskActionListener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import animation.ImageUtil
import animation.PortraitLoadAction
import animation.PortraitSuccessAction
import app.blocklist.TaskListItem
import app.menu.SearchTaskListMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.RequiredConditionParameter
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import image.ImageLoader
import util.ListUtils
import util001.framework.init.SharedConstants

/**
 * 探索タスクリストのアダプター
 */
class RetainerVentureTaskAdapter(
    private val context: Context,
    val listener: OnTaskActionListener,
    retainerId: String?
) : ItemListAdapter(androidx.activity.UtilityHelpers.createEmptyList(context, "context")) {

    /**
     * Resolved only once, so later changes in the repository are not reflected. It is null when
     * retainerId is null or no summary detail is found, and then every gathering or battle row
     * shows the alert icon.
     */
    private val retainer: Retainer? = ListUtils.getVentureRepository().let { repository ->
        retainerId
            ?.let { repository.getSummaryDetail(it) }
            ?.retainer
    }

    override fun onBindViewHolder(
        holderRaw: RecyclerView.ViewHolder,
        position: Int
    ) {
        // A holder of another type becomes null. Every view write below uses safe calls, so such a
        // row is left unbound and gets no click listeners.
        val holder = holderRaw as? ViewHolder
        val item = items[position]
        // Rows that are not TaskListItem return here, before any view is touched.
        val taskItem = item as? TaskListItem ?: return
        val task = taskItem.task

        // ▼ Lambda 1: クリックで onTaskClick を呼び出す
        holder?.itemView?.setOnClickListener {
            listener.onTaskClick(task)
        }

        // ▼ Lambda 2: ロングクリックで onTaskLongPress を呼び出す（メニューはバインド時に生成）
        holder?.itemView?.let { v ->
            val menu = SearchTaskListMenu(context, v)
            // A new SearchTaskListMenu is created on every bind, for the view that is being bound.
            v.setOnLongClickListener {
                // By default, onTaskLongPress forwards to showTaskMenu with the same menu and
                // task.
                listener.onTaskLongPress(menu, task)
                // true を返して消費
                true
            }
        }

        // ▼ レベルテキストの設定
        holder?.levelText?.text =
            ResourceHelper.ResourceLookup.resolveWithDates(context,
                    "venture_task_list_level",
                    listOf(task.taskLevel.toString()),
                    null)

        val imageView = holder?.itemImage
        val path = task.reward.icon

        // ▼ 報酬アイコンの画像ロード
        try {
            // Any exception thrown while the load is being built or started drops into the catch
            // block, which shows the placeholder drawable.
            val builder = ImageLoader.getInstance().loadImageUrl(path)
            builder.retryCount(3)
            builder.placeholder(R.drawable.common_null)

            val successAction = PortraitSuccessAction(null)
            val loadAction = PortraitLoadAction(path, R.drawable.common_null, imageView, null)
            val callback = ImageUtil.Companion.SuccessErrorCallback(successAction, loadAction)
            builder.into(imageView, callback)
        } catch (e: Exception) {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.common_null)
            }
        }

        // ▼ タスク名の設定
        holder?.itemNameText?.setText(task.taskName)

        // ▼ Alert / Collected アイコンを GONE に初期化
        holder?.alertIcon?.setVisibility(View.GONE)
        // Rows are recycled, and the icons are only ever switched to VISIBLE below. Without this
        // reset, and the colour reset that follows, a reused row would keep the previous task's
        // state.
        holder?.collectedIcon?.setVisibility(View.GONE)

        // ▼ タスク名の文字色を設定
        holder?.itemNameText?.setTextColor(
            ResourceHelper.getColorValue(context, SharedConstants.COMMON_TXT_BASE_COLOR)
        )

        // With no condition, the required value is 0. The alert then appears only when the
        // retainer or its stat is missing, or when the stat is below zero.
        val requiredConditionParameter = task
            .requiredConditionParameter ?: RequiredConditionParameter(
            "", 0
        )

        // ▼ 採取 / 採掘 / 漁業の場合
        if (listOf("HARVESTER", "MINER", "FISHERMAN")
                .contains(task.taskClassJobCategory)
        ) {
            // 採取力が不足 → Alert を表示
            if (retainer == null
                || retainer.acquisition == null
                || retainer.acquisition!! < requiredConditionParameter.value
            ) {
                // For example, acquisition 120 against a required 150 shows the alert, while 150
                // against 150 does not.
                holder?.alertIcon?.setVisibility(View.VISIBLE)
            }

            // すでに Collected の設定
            if (task.isCollected) {
                holder?.collectedIcon?.setVisibility(View.VISIBLE)
            } else {
                // Gathering tasks that are not yet collected are drawn in the small-text colour.
                // All other rows keep the SharedConstants.COMMON_TXT_BASE_COLOR colour set above.
                holder?.itemNameText?.setTextColor(
                    ResourceHelper.getColorValue(context,
                    "CommonTxtSmallColor")
                )
            }
        } else if (listOf(SharedConstants.CLASSJOB_CATEGORY_BATTLE)
                .contains(task.taskClassJobCategory)
        ) {
            // 平均装備レベルが不足 → Alert を表示
            if (retainer == null
                || retainer.averageItemLevel == null
                || retainer.averageItemLevel!! < requiredConditionParameter.value
            ) {
                // The battle category is matched through a one-element list, so only that exact
                // category reaches this check.
                holder?.alertIcon?.setVisibility(View.VISIBLE)
            }
        }

        // ▼ 報酬の数量を設定
        val count = task.reward.quantity
        // The quantity is shown as a plain number, with no formatting.
        val entries = count
        holder?.countText?.setText(entries.toString())

        // ▼ タスク終了までの時間を設定
        val seconds = task.taskEndTimeSeconds
        // This uses integer division, so values are truncated. For example, 5400 seconds gives 1
        // hour and is shown as 1 hour, not 90 minutes, while 3599 seconds gives 0 hours and falls
        // through to 59 minutes.
        val hours = seconds / 3600
        val timeEndResID: String
        val timeParams: List<String>

        if (hours > 0) {
            timeEndResID = "format_time_duration_hours"
            timeParams = listOf(hours.toString())
        } else {
            timeEndResID = "format_time_duration_minutes"
            val minutes = seconds / 60
            timeParams = listOf(minutes.toString())
        }

        // The chosen resource key and its single parameter are resolved together into the text
        // that is shown.
        val timeText = ResourceHelper.ResourceLookup.resolveWithDates(context, timeEndResID, timeParams, null)
        holder?.timeText?.setText(timeText)
    }

    override fun onCreateViewHolder(
        parent: RecyclerView,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutId = R.layout.row_venture_task_list
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    /**
     * RecyclerView の各行を保持する ViewHolder
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once per inflated row and then reused on every later bind of that
         * holder.
         */
        val levelText: TextView = view.findViewById(R.id.txt_level)
        val itemImage: ImageView = view.findViewById(R.id.img_item)
        val collectedIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_collected)
        val itemNameText: TextView = view.findViewById(R.id.txt_item)
        val alertIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_alert_count)
        val countText: TextView = view.findViewById(R.id.txt_count)
        val timeText: TextView = view.findViewById(R.id.txt_time)
    }

    /**
     * リストクリック・長押し時に呼び出される Listener
     */
    interface OnTaskActionListener {
        /**
         * タスク行がクリックされたら呼び出される
         */
        fun onTaskClick(task: RetainerVentureTask)

        /**
         * タスク行が長押しされたら呼び出される
         */
        fun onTaskLongPress(menu: SearchTaskListMenu, task: RetainerVentureTask) = showTaskMenu(menu, task)

        /** Shows the row's menu for the task. */
        fun showTaskMenu(menu: SearchTaskListMenu, task: RetainerVentureTask)
    }
}
