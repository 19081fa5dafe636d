/*
 * Builds the shared part of a report screen from the intent that opened it. onCreate reads the
 * reported target from the intent extras and makes sure the report categories are cached in
 * SightRepository. bindViews2 then looks up the header views and fills them for exactly one
 * target, taking the first non-null extra in a fixed order. Message targets go through
 * showMessage, which shows the text or a category image and then the sender through
 * showCharacterImage. The reported text, category ids and category list are kept in fields and
 * exposed through the properties after the view fields.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.UtilityHelpers
import androidx.activity.viewModels
import animation.ImageUtil
import animation.PortraitLoadAction
import animation.PortraitSuccessAction
import app.blocklist.BlocklistViewModel
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.dto.FirestoreChatRoomDto
import app.dto2.ScheduleList
import app.dto2.ScheduleModel
import app.image.ImageLoader
import app.message.Message
import app.model.ChatGroupType
import app.model.ChatRoomType
import app.model.Event
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.AppCacheDao
import com.quanefen.sight.view.BaseDrawerActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import androidx.core.content.ContextCompat

/**
 * Abstract, so each concrete report screen extends it; the view fields below are only usable once
 * bindViews2 has run.
 */
abstract class ReportFormActivity : BaseDrawerActivity() {
    var mSchedule: ScheduleList.Schedule? = null
    var mScheduleEntry: ScheduleModel.Schedule? = null
    var mScheduleMember: ScheduleModel.Member? = null
    var mMessage: Message? = null
    var mRoomGroup: FirestoreChatRoomDto? = null
    var mMessageTalk: Message? = null
    var mMessageGroup: Message? = null
    /**
     * Created lazily on first access; this class uses it only to look up characters by id.
     */
    val vm: BlocklistViewModel by viewModels()
    /**
     * Stays empty when the intent has no "ID" extra.
     */
    var mReportId = ""
    var mCategoryCurrent: List<Event> = emptyList()
    /**
     * Filled in onCreate by repository.getCategoryId for the title key, and read back through
     * titleResId.
     */
    var mTitleCategoryId = 0
    var mDetailCategoryId = 0
    /**
     * Set by the member-comment, group-room and text-message paths, and replaced through lastText;
     * it stays empty for schedule targets.
     */
    var mReportText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If finish() was already called during the base setup, this skips reading extras and
        // touching the database.
        if (isFinishing) {
            return
        }
        intent.getStringExtra("ID")?.let {
            mReportId = it
        }
        // as? turns a missing extra or one of another type into null instead of throwing, so that
        // target simply stays unset.
        mSchedule = intent.getSerializableExtra("LIST_SCHEDULE") as? ScheduleList.Schedule
        mScheduleEntry = intent.getSerializableExtra(SharedConstants.DETAIL_SCHEDULE) as? ScheduleModel.Schedule
        mScheduleMember = intent.getSerializableExtra("SCHEDULE_MEMBER") as? ScheduleModel.Member
        mMessage = intent.getSerializableExtra(SharedConstants.FC_CHAT_MESSAGE) as? Message
        mRoomGroup = intent.getSerializableExtra("REPORT_ROOM_GROUP") as? FirestoreChatRoomDto
        mMessageTalk = intent.getSerializableExtra("REPORT_MESSAGE_TALK") as? Message
        mMessageGroup = intent.getSerializableExtra("REPORT_MESSAGE_GROUP") as? Message

        val repository = SightRepository.instance
        // Report categories are read from the local database on first use and cached
        if (repository.events == null) {
            val appDatabase = AppDatabase.getInstance(SightApplication.instance.applicationContext, "sight.sqlite")
            var categories: List<Event>? = null
            // With no database instance, categories stays null and null is stored, so the load is
            // tried again the next time this screen is created.
            if (appDatabase != null) {
                // The finally block ends the transaction even when reading throws; it is only
                // committed if setTransactionSuccessful was reached.
                val database = UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
                try {
                    // Only the Event items are kept from what AppCacheDao returns; anything else
                    // is dropped.
                    categories = AppCacheDao(6, database).items.filterIsInstance<Event>()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            repository.events = categories
        }

        // orEmpty keeps the category list non-null even when loading failed.
        mCategoryCurrent = repository.events.orEmpty()
        mTitleCategoryId = repository.getCategoryId("REPORT_SCHEDULE_TYPE_TITLE")
        mDetailCategoryId = repository.getCategoryId("REPORT_SCHEDULE_TYPE_DETAIL")
    }

    /**
     * Looks views up in the layout the subclass has set, so it must run after setContentView and
     * after onCreate has read the extras.
     */
    open fun bindViews2() {
        imageMessage = findViewById(R.id.img_message)
        imageChatRoom = findViewById(R.id.img_chat_room)
        imageSchedule = findViewById(R.id.img_schedule)
        characterTextView = findViewById(R.id.txt_character)
        val iconQuote: QUANEFENAppIcon = findViewById(R.id.icon_quote)
        contentTextView = findViewById(R.id.txt_content)
        contentImageView = findViewById(R.id.img_content)
        detailTextView = findViewById(R.id.txt_detail)
        val textViewTarget = findViewById<TextView>(R.id.txt_target)
        val repository = SightRepository.instance
        // Only one branch runs: schedule, schedule entry, member, message, room group, talk
        // message, then group message, first non-null wins.
        if (mSchedule != null) {
            val schedule = mSchedule!!
            textViewTarget.setText(R.string.report_form_target_schedule)
            // If no schedule category has this id, imageSchedule keeps its layout image.
            var category = repository.scheduleCategories.firstOrNull { it.id == schedule.category }
            if (category != null) {
                imageSchedule.setImageResource(
                    ResourceHelper.ResourceLookup.getAttrId(
                        this@ReportFormActivity,
                        category.imageName
                    )
                )
            }
            contentTextView.text = schedule.title
            // Without a matching character, detailTextView keeps its layout text; the character
            // line is hidden either way.
            val character = vm.findCharacter(schedule.cid)

            if (character != null) {
                detailTextView.text = ResourceHelper.ResourceLookup.resolveString(
                    this@ReportFormActivity,
                    "report_form_target_schedule_leader",
                    listOf(character.characterName)
                )
            }

            characterTextView.visibility = View.GONE
        } else if (mScheduleEntry != null) {
            textViewTarget.setText(R.string.report_form_target_schedule)
            val schedule = mScheduleEntry!!
            var category = repository.scheduleCategories.firstOrNull { it.id == schedule.category }
            if (category != null) {
                imageSchedule.setImageResource(
                    ResourceHelper.ResourceLookup.getAttrId(
                        this@ReportFormActivity,
                        category.imageName
                    )
                )
            }
            contentTextView.text = schedule.title
            val character = vm.findCharacter(schedule.cid)

            if (character != null) {
                detailTextView.text = ResourceHelper.ResourceLookup.resolveString(
                    this@ReportFormActivity,
                    "report_form_target_schedule_leader",
                    listOf(character.characterName)
                )
            }

            characterTextView.visibility = View.GONE
        } else if (mScheduleMember != null) {
            textViewTarget.setText(R.string.report_form_target_schedule_message)
            val scheduleMember = mScheduleMember!!
            contentTextView.text = scheduleMember.comment
            // orEmpty turns a null comment into an empty report text, while the view is given the
            // comment as it is.
            mReportText = scheduleMember.comment.orEmpty()
            val character = vm.findCharacter(scheduleMember.cid)

            if (character != null) {
                characterTextView.text = character.characterName
                val imageView = imageMessage
                val portraitId = character.portrait
                // Falls back to the default face image URL when none is configured
                var faceUrl = repository.getImageUrl("IMG_CHARACTER_FACE")
                if (faceUrl.isEmpty()) {
                    faceUrl = repository.getDefaultImageUrl("IMG_CHARACTER_FACE")
                }
                val imageUrl = ResourceHelper.ResourceLookup.resolveString(
                    this@ReportFormActivity,
                    faceUrl,
                    listOf(portraitId, SettingUtil.getCharacterImageUpdatedTime().toString())
                )
                val placeholderResId: Int? = 2131231498
                val imageResId = placeholderResId ?: R.drawable.common_null
                // If starting the load throws, setImageResource is called with the same view and placeholder
                // id.
                try {
                    // The placeholder shows until the load finishes; the callback gets a load
                    // action holding the same URL, placeholder and view.
                    val request = ImageLoader.get().load(imageUrl)
                    request.memoryPolicy(3)
                    request.placeholder(imageResId)
                    request.into(
                        imageView,
                        ImageUtil.Companion.LoadCallback(
                            PortraitSuccessAction(null),
                            PortraitLoadAction(imageUrl, imageResId, imageView, null)
                        )
                    )
                } catch (e: Exception) {
                    // The placeholder is also set directly if building or starting the request
                    // throws.
                    imageView.setImageResource(imageResId)
                }
            }

            // For a member comment the character line stays and the detail line is hidden, the
            // opposite of the schedule branches.
            detailTextView.visibility = View.GONE
        } else if (mMessage != null) {
            textViewTarget.setText(R.string.report_form_target_chat_message)
            // mMessage is a mutable property and cannot be smart-cast, so the elvis gives a
            // non-null local.
            val msg = mMessage ?: return
            showMessage(msg)
        } else if (mRoomGroup != null) {
            textViewTarget.setText(R.string.report_form_target_chat)
            val data = mRoomGroup ?: return

            // Only group rooms fill the views; for any other room type just the target label
            // changes.
            if (ChatRoomType.fromValue(data.chatType) === ChatRoomType.GROUP) {
                contentTextView.text = data.groupName
                mReportText = data.groupName
                // An icon number of 0 or below means the portrait of the character groupIconCID;
                // for example, 0 with a known character loads that face, 0 with an unknown one
                // shows the placeholder, and 5 looks up messenger icon 5.
                if (data.groupIconNo <= 0) {
                    val character = vm.findCharacter(data.groupIconCID)

                    if (character != null) {
                        val imageView = imageChatRoom
                        val portraitId = character.portrait
                        var faceUrl = repository.getImageUrl("IMG_CHARACTER_FACE")
                        if (faceUrl.isEmpty()) {
                            faceUrl = repository.getDefaultImageUrl("IMG_CHARACTER_FACE")
                        }
                        val imageUrl = ResourceHelper.ResourceLookup.resolveString(
                            this@ReportFormActivity,
                            faceUrl,
                            listOf(portraitId, SettingUtil.getCharacterImageUpdatedTime().toString())
                        )
                        val placeholderResId: Int? = 2131231498
                        val imageResId = placeholderResId ?: R.drawable.common_null
                        try {
                            val request = ImageLoader.get().load(imageUrl)
                            request.memoryPolicy(3)
                            request.placeholder(imageResId)
                            request.into(
                                imageView,
                                ImageUtil.Companion.LoadCallback(
                                    PortraitSuccessAction(null),
                                    PortraitLoadAction(imageUrl, imageResId, imageView, null)
                                )
                            )
                        } catch (e: Exception) {
                            imageView.setImageResource(imageResId)
                        }
                    } else {
                        imageChatRoom.setImageResource(2131231498)
                    }
                } else {
                    // A positive number that matches no messenger icon also falls back to the
                    // placeholder.
                    val group = repository.messengerIcons.firstOrNull { it.id == data.groupIconNo }
                    imageChatRoom.setImageResource(
                        if (group != null) ResourceHelper.ResourceLookup.getAttrId(
                            this@ReportFormActivity,
                            group.iconName
                        ) else 2131231498
                    )
                }

                characterTextView.visibility = View.GONE
                detailTextView.visibility = View.GONE
            }
        } else if (mMessageTalk != null) {
            textViewTarget.setText(R.string.report_form_target_chat_message)
            val msg = mMessageTalk ?: return
            showMessage(msg)
        } else if (mMessageGroup != null) {
            textViewTarget.setText(R.string.report_form_target_chat_message)
            val msg = mMessageGroup ?: return
            showMessage(msg)
        }
    }

    fun showMessage(msg: Message) {
        // Message types other than TEXT and INFORMATION leave the content and detail views as they
        // are.
        when (ChatGroupType.fromValue(msg.type)) {
            ChatGroupType.TEXT -> {
                contentTextView.text = msg.text
                // Only text messages set the reported text; information messages leave mReportText
                // unchanged.
                mReportText = msg.text
                detailTextView.visibility = View.GONE
            }
            ChatGroupType.INFORMATION -> {
                // subType is converted to Int and matched against quest ids in showCategoryImage.
                showCategoryImage(msg.subType.toInt())
                detailTextView.visibility = View.GONE
                contentTextView.visibility = View.GONE
            }
            else -> {}
        }
        // The sender lookup runs for every message type, using conversationId as the character id.
        val cid = msg.conversationId
        showCharacterImage(cid)
    }

    /**
     * The quests list must already be loaded, because the non-null assertion throws on null. A
     * subType with no matching quest falls back to the SharedConstants.REPORT_CATEGORY_IMAGE_OTHER attribute.
     */
    fun showCategoryImage(subType: Int) {
        var ev = SightRepository.instance.quests!!.firstOrNull { it.id == subType }
        // getDrawable can return null, in which case setImageDrawable clears the view; the view is
        // made visible either way.
        var bitmap = ContextCompat.getDrawable(
            this,
            if (ev != null) ResourceHelper.ResourceLookup.getAttrId(
                this,
                ev.imageName
            ) else ResourceHelper.ResourceLookup.getAttrId(this, SharedConstants.REPORT_CATEGORY_IMAGE_OTHER)
        )
        contentImageView.setImageDrawable(bitmap)
        contentImageView.visibility = View.VISIBLE
    }

    fun showCharacterImage(cid: String) {
        val vm2 = vm
        // An unknown character returns early, leaving imageMessage and characterTextView as they
        // were.
        val character = vm2.findCharacter(cid) ?: return
        val portraitId = character.portrait
        val repository = SightRepository.instance
        // An empty configured face URL falls back to the default one, the same way as in
        // bindViews2.
        var faceUrl = repository.getImageUrl("IMG_CHARACTER_FACE")
        if (faceUrl.isEmpty()) {
            faceUrl = repository.getDefaultImageUrl("IMG_CHARACTER_FACE")
        }
        // The URL is resolved from the face URL with the portrait id and the character image
        // update time as arguments.
        val imageUrl = ResourceHelper.ResourceLookup.resolveString(
            this,
            faceUrl,
            listOf(portraitId, SettingUtil.getCharacterImageUpdatedTime().toString())
        )
        val imageView = imageMessage
        val placeholderResId: Int? = 2131231498
        val imageResId = placeholderResId ?: R.drawable.common_null
        try {
            val request = ImageLoader.get().load(imageUrl)
            request.memoryPolicy(3)
            request.placeholder(imageResId)
            request.into(
                imageView,
                ImageUtil.Companion.LoadCallback(
                    PortraitSuccessAction(null),
                    PortraitLoadAction(imageUrl, imageResId, imageView, null)
                )
            )
        } catch (e: Exception) {
            // If starting the load throws, the placeholder is set directly.
            imageView.setImageResource(imageResId)
        }
        // Runs after the try block, so the name is shown even when starting the image load failed.
        characterTextView.text = character.characterName
    }

    // The report's target, categories and text under the names the edit and confirm screens use.
    val schedule: ScheduleList.Schedule?
        get() = mSchedule

    /**
     * The ScheduleModel target passed in the intent, or null when another target was used.
     */
    val scheduleEntry: ScheduleModel.Schedule?
        get() = mScheduleEntry

    val titleResId: Int
        get() = mTitleCategoryId

    val detailResId: Int
        get() = mDetailCategoryId

    /**
     * The getter never returns null despite the nullable type, and assigning null stores an empty
     * string.
     */
    var lastText: String?
        get() = mReportText
        set(value) {
            mReportText = value.orEmpty()
        }

    /**
     * Never null; empty when no categories could be loaded.
     */
    val categories: List<Event>
        get() = mCategoryCurrent

    /**
     * Assigned only in bindViews2; reading any of them earlier, including through showMessage,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var imageMessage: ImageView
    lateinit var imageChatRoom: ImageView
    lateinit var imageSchedule: ImageView
    lateinit var characterTextView: TextView
    lateinit var contentTextView: TextView
    lateinit var contentImageView: ImageView
    lateinit var detailTextView: TextView
}
