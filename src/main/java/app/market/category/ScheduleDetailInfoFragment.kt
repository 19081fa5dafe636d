/*
 * Shows one schedule in detail: its title, category icon, period, alarm state, answer counts,
 * leader row, comment with its block and mute states, and its repeated occurrences. The host sets
 * schedule, alarm, answer and callback, then marks the schedule loaded. onStart caches the child
 * views and sets started, and onResume sets resumed. updateViews draws only when started, resumed
 * and loaded are all true, then redraws the leader and comment parts. Those two parts ask the
 * callback for the character matching the schedule's cid; its blocked and availability flags
 * decide what is shown, masked or dimmed.
 */
package app.market.category

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.ImageUtil
import animation.PortraitLoadAction
import animation.PortraitSuccessAction
import app.dto.AddressBookCharacterDto
import app.common.data.SightRepository
import app.model.ScheduleAlarm
import app.model.ScheduleCategory
import app.dto2.ScheduleModel
import app.image.ImageLoader
import app.menu.LinkTouchHandler
import app.menu.ScheduleDetailMenu
import app.ui.adapter.LeaderClickListener
import app.ui.adapter.LeaderLongClickListener
import app.ui.adapter.MemberLongClickListener
import app.ui.adapter.RepetitionScheduleAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ScheduleDetailInfoFragment : Fragment() {
    /**
     * While this is null, updateViews, updateLeaderViews and updateCommentViews all return at once
     * without touching any view.
     */
    @JvmField var schedule: ScheduleModel.Schedule? = null
    /**
     * The alarm icon appears only when this is set and its state is zero or more.
     */
    @JvmField var alarm: ScheduleAlarm? = null
    @JvmField var loadingIcon: LoadingIcon? = null
    @JvmField var contentView: LinearLayout? = null
    @JvmField var commentView: RelativeLayout? = null
    @JvmField var repeatSchedulesView: RelativeLayout? = null
    @JvmField var commentText: TextView? = null
    @JvmField var blockView: RelativeLayout? = null
    @JvmField var muteView: LinearLayout? = null
    @JvmField var unmuteText: TextView? = null
    @JvmField var answerAllButton: Button? = null
    /**
     * A non-null answer is one condition for showing the repeat section and the small repeat icon.
     */
    @JvmField var answer: ScheduleModel.ScheduleAnswer? = null
    /**
     * Replaced on every onStart; if no entry matches the schedule's category id, the category
     * image is left as it is.
     */
    @JvmField var categories: List<ScheduleCategory> = emptyList()
    @JvmField var popupMenu: ScheduleDetailMenu? = null
    /**
     * Chooses between the mute view and the unmute text; exactly one of the two is shown.
     */
    @JvmField var muteVisible = true
    /**
     * loaded, started and resumed together gate updateViews; loaded is set from outside, the other
     * two by the lifecycle callbacks.
     */
    @JvmField var loaded = false
    @JvmField var started = false
    @JvmField var resumed = false
    @JvmField var linkListener: LinkTouchHandler.LinkClickListener? = null
    /**
     * Source of character lookups; while it is null, both the leader row and the comment text stay
     * hidden.
     */
    @JvmField var callback: ScheduleDetailCallback? = null
    @JvmField var repetitionListener: RepetitionScheduleAdapter.Listener? = null

    interface ScheduleDetailCallback {
        fun openIntent(intent: Intent)

        fun findCharacter(key: String): AddressBookCharacterDto?

        fun refresh()
    }

    /** The host as the detail screen implements it. */
    interface Listener : ScheduleDetailCallback {
        fun launchIntent(intent: Intent)

        /**
         * Forwards openIntent to launchIntent, so an implementer only needs to supply
         * launchIntent.
         */
        override fun openIntent(intent: Intent) = launchIntent(intent)
    }

    /**
     * Reads back null when the callback is a plain ScheduleDetailCallback rather than a Listener;
     * writing stores into callback.
     */
    var listener: Listener?
        get() = callback as? Listener
        set(value) {
            callback = value
        }

    var repeatListener: RepetitionScheduleAdapter.Listener?
        get() = repetitionListener
        set(value) {
            repetitionListener = value
        }

    /**
     * Only flips the loaded flag; setting it to true does not redraw, so refreshViews has to
     * follow.
     */
    var isScheduleLoaded: Boolean
        get() = loaded
        set(value) {
            loaded = value
        }

    /**
     * True while the fragment holds the view returned from onCreateView.
     */
    val isViewCreated: Boolean get() = view != null

    /**
     * Does not include the loaded flag, so this can be true while updateViews still returns early.
     */
    val isLayoutReady: Boolean get() = started && resumed

    /**
     * Subject to every gate in updateViews, so it does nothing before onStart and the first
     * onResume, or before loaded is set.
     */
    fun refreshViews() = updateViews()

    /** The schedule shown, and the leader and comment parts as the member loader redraws them. */
    val detail: ScheduleModel.Schedule? get() = schedule

    /**
     * Same flag as isScheduleLoaded, under another name.
     */
    var viewReady: Boolean
        get() = loaded
        set(value) {
            loaded = value
        }

    /**
     * Skips the gates in updateViews, so it needs a created view and an answer-all button already
     * cached by onStart whenever the schedule repeats.
     */
    fun bindLeader() = updateLeaderViews()

    /**
     * Skips the gates in updateViews; it dereferences commentView with !!, so onStart must already
     * have run.
     */
    fun bindComment() = updateCommentViews()

    /**
     * With a character found, the comment text shows unless the character is blocked, and the
     * block placeholder shows only when the character is blocked and the comment is non-empty. A
     * blocked author with comment "hi" gives a hidden text and a visible placeholder; with an
     * empty comment, both are hidden.
     */
    fun updateCommentViews() {
        val current = this.schedule ?: return
        val character = this.callback?.findCharacter(current.cid)

        if (character != null) {
            val commentLabel = this.commentText
            if (commentLabel != null) {
                commentLabel.setVisibility(if (character.isBlocked()) View.GONE else View.VISIBLE)
            }

            val block = this.blockView
            if (block != null) {
                val comment = this.schedule?.comment
                block.setVisibility(if ((comment == null || comment.isEmpty()) || !character.isBlocked()) View.GONE else View.VISIBLE)
            }

            // The text is set even when hidden, so it is already in place if the block is lifted
            // and this runs again.
            val commentValue = this.commentText
            if (commentValue != null) {
                commentValue.setText(this.schedule!!.comment)
            }
        } else {
            // No matching character hides both the comment and the placeholder.
            val commentLabel = this.commentText
            if (commentLabel != null) {
                commentLabel.setVisibility(View.GONE)
            }

            val block = this.blockView
            if (block != null) {
                block.setVisibility(View.GONE)
            }
        }

        val mute = this.muteView
        if (mute != null) {
            mute.setVisibility(if (this.muteVisible) View.VISIBLE else View.GONE)
        }

        val unmute = this.unmuteText
        if (unmute != null) {
            unmute.setVisibility(if (this.muteVisible) View.GONE else View.VISIBLE)
        }

        // A new popup menu is built on every call and replaces the previous one.
        val menu = ScheduleDetailMenu(requireContext(), this.commentView!!)
        this.popupMenu = menu
        // With no character, the menu keeps its default items and gets no click listener.
        if (character != null) {
            // The own character cannot be blocked or unblocked
            if (character.characterId == SightApplication.instance.getMyCharacterId()) {
                menu.unblockItem?.setVisible(false)
                menu.optionItem?.setVisible(false)
                menu.memberItem?.setVisible(false)
            } else {
                // For other characters, exactly one of block or unblock is offered, depending on
                // the current blocked state.
                menu.blockItem?.setVisible(!character.isBlocked())
                menu.unblockItem?.setVisible(character.isBlocked())
                menu.optionItem?.setVisible(false)
            }

            this.popupMenu?.setOnMenuItemClickListener(ChatMenuClickListener(this, character))
        }

        this.commentView?.setOnLongClickListener(LeaderLongClickListener(this, 2))
        // One link handler serves both the comment text and the unmute text, so links respond the
        // same way in either.
        val linkHandler = LinkTouchHandler(requireContext(), this.commentView!!, this.linkListener)
        val commentLabel = this.commentText
        if (commentLabel != null) {
            commentLabel.setMovementMethod(linkHandler)
        }

        val unmuteLabel = this.unmuteText
        if (unmuteLabel != null) {
            unmuteLabel.setText(this.schedule!!.comment)
        }

        val unmuteMovement = this.unmuteText
        if (unmuteMovement != null) {
            unmuteMovement.setMovementMethod(linkHandler)
        }
    }

    /**
     * The leader row is filled only when the character is found and the schedule has more than one
     * member. The repeat part below runs whenever the schedule has a repeat, whatever happened to
     * the leader row.
     */
    fun updateLeaderViews() {
        val current = this.schedule ?: return
        val character = this.callback?.findCharacter(current.cid)

        if (character != null && this.schedule!!.characters.size > 1) {
            val leaderImage = this.requireView().findViewById<ImageView>(R.id.img_leader)
            val leaderName = this.requireView().findViewById<TextView>(R.id.txt_leader_name)
            val worldName = this.requireView().findViewById<TextView>(R.id.txt_world_name)
            val worldText: String
            if (!character.isBlocked()) {
                val portrait = character.portrait
                val repository = SightRepository.instance
                // Falls back to a resource id lookup when the name lookup returns an empty string.
                var faceFormat = repository.getNameByKey("IMG_CHARACTER_FACE")
                if (faceFormat.isEmpty()) {
                    faceFormat = repository.getResourceId("IMG_CHARACTER_FACE")
                }

                // The URL is formatted from the portrait and the character image updated time.
                val faceUrl = ResourceHelper.ResourceLookup.resolveString(
                    this.context,
                    faceFormat,
                    listOf(portrait, SettingUtil.getCharacterImageUpdatedTime().toString())
                )
                val defaultFace: Int? = 2131231498
                // faceRes is used both as the placeholder and as the image set directly when
                // starting the load throws.
                val faceRes = defaultFace ?: R.drawable.common_null

                // Any exception while starting the load is swallowed, and the fallback image is
                // set instead.
                try {
                    val request = ImageLoader.get().load(faceUrl)
                    request.setFlags(3)
                    request.placeholder(faceRes)
                    val successAction = PortraitSuccessAction(null)
                    val loadAction = PortraitLoadAction(faceUrl, faceRes, leaderImage, null)
                    request.into(
                        leaderImage,
                        ImageUtil.Callbacks.SuccessErrorCallback(successAction, loadAction)
                    )
                } catch (e: Exception) {
                    if (leaderImage != null) {
                        leaderImage.setImageResource(faceRes)
                    }
                }

                leaderName.setText(character.characterName)
                // Shows the world alone when there is no data center name, otherwise both joined
                // through a format string.
                worldText = if (character.dcName.isEmpty()) {
                    character.worldName
                } else {
                    ResourceHelper.ResourceLookup.resolveString(
                        this.context,
                        "format_character_world_dc",
                        listOf(character.worldName, character.dcName)
                    )
                }
            } else {
                // A blocked leader gets the fallback image, a masked name and "**" as the world
                // text.
                leaderImage.setImageResource(2131231498)
                leaderName.setText(
                    ResourceHelper.ResourceLookup.resolveString(
                        this.context,
                        "common_mask_character",
                        null
                    )
                )
                worldText = "**"
            }

            worldName.setText(worldText)
            val scheduleTypeIcon = this.requireView().findViewById<QUANEFENAppIcon>(R.id.icon_schedule_type)
            // When both flags are set, the blocking icon wins; the icon itself is shown only while
            // the character is blocked.
            if (character.blocking) {
                scheduleTypeIcon.setText(R.string.ICON_app_block)
            } else if (character.blacklisted) {
                scheduleTypeIcon.setText(R.string.ICON_app_black)
            }

            scheduleTypeIcon.setVisibility(if (character.isBlocked()) View.VISIBLE else View.GONE)
            val leaderRow = this.requireView().findViewById<RelativeLayout>(R.id.row_leader)
            // The row is dimmed to half opacity when the character is blocked or not available.
            leaderRow.setAlpha(if (!character.isBlocked() && character.available) 1.0F else 0.5F)
            val leaderView = this.requireView().findViewById<RelativeLayout>(R.id.view_leader)
            leaderView.setOnClickListener(LeaderClickListener(character, 1))
            leaderView.setOnLongClickListener(MemberLongClickListener(2, character, this))
            leaderView.setVisibility(View.VISIBLE)
        }

        // Without a repeat, the repeat section, count text and answer-all button are left
        // untouched.
        if (this.schedule!!.repeat == null) {
            return
        }

        val repeating = this.schedule ?: return
        val repeatView = this.repeatSchedulesView
        if (repeatView != null) {
            // Example: a rule loop of 3 with an answer present shows the section; a loop of 1, or
            // no answer, hides it.
            repeatView.setVisibility(
                if (repeating.repeat.rule.loop > 1 && this.answer != null) View.VISIBLE else View.GONE
            )
        }

        val button = this.answerAllButton!!
        // The answer-all button is shown only for schedules with more than one member.
        button.setVisibility(if (this.schedule!!.characters.size > 1) View.VISIBLE else View.GONE)
        val scheduleCount: TextView = this.requireView().findViewById(R.id.txt_schedule_count)
        scheduleCount.setText(
            ResourceHelper.ResourceLookup.resolveString(
                this.context,
                "select_schedule_repeat_count_num",
                listOf(this.schedule!!.repeat.schedules.size.toString())
            )
        )
        val repeatList: RecyclerView = this.requireView().findViewById(R.id.view_repeat_schedule_list)
        repeatList.setLayoutManager(LinearLayoutManager(this.context))
        // A new adapter is built on every call from the current schedule.
        repeatList.setAdapter(RepetitionScheduleAdapter(requireContext(), this.schedule, this.repetitionListener))
        this.answerAllButton?.setOnClickListener(NavigationClickListener(this))

        // Answering all stays possible while any repetition is neither closed nor expired
        var answerable = false
        for (item in this.schedule!!.repeat.schedules) {
            if (!item.closed && !item.expired) {
                answerable = true
                break
            }
        }

        // A disabled button is also faded to 0.3 opacity.
        this.answerAllButton?.setEnabled(answerable)
        this.answerAllButton?.setAlpha(if (answerable) 1.0F else 0.3F)
    }

    /**
     * Returns silently when there is no schedule, a gate flag is false, or the activity is
     * missing, finishing or detached.
     */
    fun updateViews() {
        val current = this.schedule ?: return
        if (!this.started || !this.resumed || !this.loaded) {
            return
        }

        if (this.activity == null) {
            return
        }

        if (this.requireActivity().isFinishing() || this.isRemoving() || this.isDetached() || !this.isAdded()) {
            return
        }

        val categoryId: Int? = current.category
        val category = this.categories.firstOrNull { it.id == categoryId }
        if (category != null) {
            this.requireView().findViewById<ImageView>(R.id.img_category)
                .setImageResource(ResourceHelper.ResourceLookup.getAttrId(this.context, category.icon))
        }

        val title = this.requireView().findViewById<TextView>(R.id.txt_title)
        title.setText(current.title)
        // The current year is read before the calendar is moved to the start time. Example: a
        // start next January, read in December, picks the not-this-year date format.
        val calendar = Calendar.getInstance()
        val thisYear = calendar.get(Calendar.YEAR)
        calendar.setTimeInMillis(current.startTime)
        val startYear = calendar.get(Calendar.YEAR)
        val dateFormat: String
        if (startYear == thisYear) {
            dateFormat = "format_schedule_detail_period_date"
        } else {
            dateFormat = "format_schedule_detail_period_date_not_this_year"
        }

        val startDate = ResourceHelper.ResourceLookup.resolveWithDates(
            this.context,
            dateFormat,
            null,
            listOf(current.startTime)
        )
        val startClock = ResourceHelper.ResourceLookup.resolveWithDates(
            this.context,
            "format_schedule_detail_period_time",
            null,
            listOf(current.startTime)
        )
        // A schedule whose end equals its start gets an empty end clock.
        val endClock = if (current.startTime == current.endTime) {
            ""
        } else {
            ResourceHelper.ResourceLookup.resolveWithDates(
                this.context,
                "format_schedule_detail_period_time",
                null,
                listOf(current.endTime)
            )
        }

        val period = this.requireView().findViewById<TextView>(R.id.txt_time)
        period.setText(
            ResourceHelper.ResourceLookup.resolveString(
                this.context,
                "format_schedule_detail_period",
                listOf(startDate, startClock, endClock)
            )
        )
        val alarmIcon: QUANEFENAppIcon = this.requireView().findViewById(R.id.icon_schedule_alarm)
        val currentAlarm = this.alarm
        // The icon colour tells whether the alarm time is still ahead. Example: a start at 10:00
        // with a 15-minute stage gives 9:45, so at 9:50 the disable colour is used.
        if (currentAlarm != null && currentAlarm.state >= 0) {
            val startTime = current.startTime
            val minutes = SightRepository.instance.findStage(this.alarm!!.timingId).minutes
            // A negative offset is used as the alarm time itself
            val alarmTime = if (minutes >= 0) {
                startTime - TimeUnit.MINUTES.toMillis(minutes.toLong())
            } else {
                minutes.toLong()
            }

            if (alarmTime >= Calendar.getInstance().getTimeInMillis()) {
                alarmIcon.setTextColor(ResourceHelper.getColorValue(this.context, "ScheduleAlarmIconOnColor"))
            } else {
                alarmIcon.setTextColor(ResourceHelper.getColorValue(this.context, "ScheduleAlarmIconDisableColor"))
            }

            alarmIcon.setVisibility(View.VISIBLE)
        } else {
            alarmIcon.setVisibility(View.GONE)
        }

        val joinStatus = this.requireView().findViewById<LinearLayout>(R.id.view_join_status)
        // A single member hides the counts; a schedule without characters shows all three as zero.
        val memberCount = this.schedule?.characters?.size ?: 0
        if (memberCount != 1) {
            val members = this.schedule?.characters ?: emptyList()
            var declined = 0
            var unanswered = 0
            var accepted = 0

            // Example: answers 1, 2, 0, 3 give 1 accepted, 1 declined and 2 unanswered; codes
            // outside 0 to 4 are not counted.
            for (reply in members) {
                when (reply.answer) {
                    0, 3 -> unanswered++
                    1 -> accepted++
                    2, 4 -> declined++
                    else -> {
                    }
                }
            }

            this.requireView().findViewById<TextView>(R.id.txt_join_status_accepted).text = accepted.toString()
            this.requireView().findViewById<TextView>(R.id.txt_join_status_declined).text = declined.toString()
            this.requireView().findViewById<TextView>(R.id.txt_join_status_unanswered).text = unanswered.toString()
            joinStatus.setVisibility(View.VISIBLE)
        } else {
            joinStatus.setVisibility(View.GONE)
        }

        // The leader and comment parts are redrawn on every full draw, after the counts.
        this.updateLeaderViews()
        this.updateCommentViews()
        // The loading icon is hidden and the content shown only once a full draw reaches this
        // point.
        val loading: LoadingIcon? = this.loadingIcon
        if (loading != null) {
            loading.setVisibility(View.GONE)
        }

        val content: LinearLayout? = this.contentView
        if (content != null) {
            content.setVisibility(View.VISIBLE)
        }

        val repeatIcon: QUANEFENAppIcon = this.requireView().findViewById(R.id.icon_repeat_small)
        val repeatVisibility: Int
        // The repeat icon and the time icon use the same condition with opposite results, so
        // exactly one of them is visible.
        if (current.repeat != null && current.repeat.rule.loop > 1 && this.answer != null) {
            repeatVisibility = View.VISIBLE
        } else {
            repeatVisibility = View.GONE
        }

        repeatIcon.setVisibility(repeatVisibility)
        val timeIcon: QUANEFENAppIcon = this.requireView().findViewById(R.id.icon_time)
        val timeVisibility = if (current.repeat != null && current.repeat.rule.loop > 1 && this.answer != null) {
            View.GONE
        } else {
            View.VISIBLE
        }

        timeIcon.setVisibility(timeVisibility)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, since the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_schedule_detail_info, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The flag is set only once, so later resumes do not trigger a redraw from here.
        if (!this.resumed) {
            this.resumed = true
            this.updateViews()
        }
    }

    /**
     * Each start reloads the categories, shows the loading icon and hides the content before
     * caching the child views.
     */
    override fun onStart() {
        super.onStart()
        this.categories = SightRepository.instance.getScheduleCategories()
        val progress = this.requireView().findViewById<LoadingIcon>(R.id.progress_bar)
        this.loadingIcon = progress
        progress?.setVisibility(View.VISIBLE)
        val content = this.requireView().findViewById<LinearLayout>(R.id.view_content)
        this.contentView = content
        content?.setVisibility(View.GONE)
        this.commentView = this.requireView().findViewById<RelativeLayout>(R.id.view_comment)
        this.commentText = this.requireView().findViewById<TextView>(R.id.txt_comment)
        this.blockView = this.requireView().findViewById<RelativeLayout>(R.id.view_block)
        this.muteView = this.requireView().findViewById<LinearLayout>(R.id.view_mute)
        this.unmuteText = this.requireView().findViewById<TextView>(R.id.txt_unmute)
        this.repeatSchedulesView = this.requireView().findViewById<RelativeLayout>(R.id.view_repeat_schedules)
        this.answerAllButton = this.requireView().findViewById<Button>(R.id.btn_answer_all)
        // started is set only after every view is cached, because updateViews and the comment code
        // read those fields.
        this.started = true
        this.updateViews()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
