/*
 * Specializes the base chat room screen for the room identified by roomId. It hands the base class
 * its layout, its container and the channel string, and builds the FcChatRoomPresenter. The
 * current character's fcDetail row drives most of the screen. In onLoadFinished the row supplies
 * the three crest image layers, and onSyncDone repeats that after the room controller reloads. In
 * onReset the row supplies the website link id and the masterCID that decides whether delete is
 * offered. Closing the screen always returns RESULT_OK tagged with this class's name.
 */
package com.quanefen.sight.view

import action.FilterRowClickListener
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.TextFormatter
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.db.SightDatabaseProvider
import app.ui.LinkHelper
import listener.ChatRoomMenuClickListener
import message.ChatMessage
import app.presenter.FcChatRoomPresenter
import repository.ChatRoomRepository
import unnamed.NgLimitClickListener
import animation.ImageUtil
import util001.framework.init.SharedConstants

/**
 * Free company chat room view.
 */
class FcChatRoomActivity : BaseChatRoomActivity() {
    val layoutResId = R.layout.drawer_fc_chat
    val drawerViewId = R.id.drawer_fc_chat
    val chatChannel = "party"

    override fun getLayoutId(): Int = layoutResId
    override fun getContainerId(): Int = drawerViewId
    override fun getChatRoomType(): String = chatChannel

    /**
     * Opens ReportEditActivity with the room id and the selected message as extras, then applies
     * the slide-from-bottom exit animation.
     */
    override fun onMessageAction(msg: ChatMessage) {
        startActivity(Intent(this, ReportEditActivity::class.java).apply {
            putExtra("ID", roomId)
            putExtra(SharedConstants.MESSAGE_KEY, msg)
        })
        applyExitAnimation(R.anim.slide_from_bottom)
    }

    /**
     * Backing value for getMessageTitle and setMessageTitle; starts empty and lives only as long
     * as this activity instance.
     */
    var draftText: String = ""

    override fun getMessageTitle(): String = draftText

    override fun setMessageTitle(text: String) {
        draftText = text
    }

    /**
     * Stops without touching any view when no row matches both roomId and the current character
     * id. Otherwise the base, frame and symbol crest layers are each loaded from their stored
     * path, with bg_fc_crest passed as the default drawable.
     */
    override fun onLoadFinished() {
        val fc = SightDatabaseProvider.getInstance().getDatabase().fcDetailDao()
            .findByRidAndMyCid(roomId, SightApplication.instance.getMyCharacterId()) ?: return
        ImageUtil.load(findViewById<ImageView>(R.id.img_fc_crest_base), LinkHelper.getImageUrl(this, fc.crestBasePath), R.drawable.bg_fc_crest)
        ImageUtil.load(findViewById<ImageView>(R.id.img_fc_crest_frame), LinkHelper.getImageUrl(this, fc.crestFramePath), R.drawable.bg_fc_crest)
        ImageUtil.load(findViewById<ImageView>(R.id.img_fc_crest_symbol), LinkHelper.getImageUrl(this, fc.crestSymbolPath), R.drawable.bg_fc_crest)
    }

    /**
     * Reloads the room controller first, then re-runs the crest lookup from onLoadFinished.
     */
    override fun onSyncDone() {
        getRoomController().reload()
        onLoadFinished()
    }

    /**
     * The presenter built here is read later in onReset for the header title, which shows
     * null-safe access if it is absent.
     */
    override fun createPresenter() {
        chatRoomPresenter = FcChatRoomPresenter(this, roomId, this)
    }

    /**
     * Rebuilds the drawer: header title, website link, delete item and member list item, querying
     * the fcDetail row more than once.
     */
    override fun onReset() {
        findViewById<TextView>(R.id.menu_header_title).setText(chatRoomPresenter?.getRoomName())
        val gameLink = findViewById<QUANEFENAppIcon>(R.id.img_link_website)
        val userId = SightDatabaseProvider.getInstance().getDatabase().fcDetailDao()
            .findByRidAndMyCid(roomId, SightApplication.instance.getMyCharacterId())?.fcid
        // The stored LINK_LDST_FC template is used unless it is empty, in which case the default
        // is used; fcid is null when no row matches.
        val gameURL = TextFormatter.formatLink(this, SightRepository.getValue("LINK_LDST_FC").ifEmpty { SightRepository.getDefaultValue("LINK_LDST_FC") }, listOf(userId))
        // An empty formatted URL hides the website icon. Otherwise a FilterRowClickListener with
        // code 2 and the URL is attached.
        if (gameURL.isEmpty()) gameLink.visibility = View.GONE else gameLink.setOnClickListener(FilterRowClickListener(2, gameURL, this))

        val delete = findViewById<DrawerMenuItem>(R.id.menu_delete_chat)
        val repository = SightDatabaseProvider.getInstance().getDatabase()
        val moderatorId = repository.fcDetailDao().findByRidAndMyCid(roomId, SightApplication.instance.getMyCharacterId())?.masterCID ?: ""
        // The room record is looked up only to pass to the member-list click listener.
        val room = ChatRoomRepository().findRoom(roomId)
        // Delete is offered only when the current character equals the room's masterCID;
        // otherwise the item is hidden.
        if (SightApplication.instance.getMyCharacterId() == moderatorId) {
            delete.setOnClickListener(ChatRoomMenuClickListener(this, 0))
        } else {
            delete.visibility = View.GONE
        }
        findViewById<DrawerMenuItem>(R.id.menu_member_list).setOnClickListener(NgLimitClickListener(10, this, room))
    }

    /**
     * Every call puts RESULT_OK and the source key "FcChatRoomActivity" into the result before the
     * base finish runs.
     */
    override fun finish() {
        setResult(RESULT_OK, Intent().apply { putExtra(SharedConstants.RESULT_SOURCE_KEY, "FcChatRoomActivity") })
        super.finish()
    }

    /**
     * Closes the screen, then replaces the exit transition with hold and slide_to_right.
     */
    override fun onRefreshDone() {
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_right)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
