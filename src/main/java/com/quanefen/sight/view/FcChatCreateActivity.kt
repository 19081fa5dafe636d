/*
 * Sets up the screen for creating a chat room for the FC whose RID arrives in the launching
 * intent, loading its stored detail record by that RID and the current character id. Whether the
 * create controls are enabled and wired depends on the presenter's isLimited check. When the
 * presenter reports a created room through onChatRoomCreated, this screen closes and opens
 * FcChatRoomActivity for that room.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.common.data.SightRepository
import app.db.SightDatabaseProvider
import app.dto.FcDetailDto
import app.dto2.FcChatRoomDto
import app.listener.ChatCreatePresenterContract
import app.listener.FcChatCreateView
import app.menu.ConfirmDialog
import app.presenter.FcChatCreator
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionCallback
import unnamed.BillingRestrictionListener
import util001.framework.init.SharedConstants

class FcChatCreateActivity : BaseDrawerActivity(), FcChatCreateView {


  lateinit var presenter: ChatCreatePresenterContract
  lateinit var createButton: Button
  lateinit var limitationText: TextView
  lateinit var limitationIcon: QUANEFENAppIcon
  /**
   * Stays null unless isLimited returned true in onCreate, because only that branch builds the
   * dialog.
   */
  var chatCreateController: ConfirmDialog? = null
  /**
   * Set in onCreate only when a stored record matches; onChatRoomCreated reads it, so it must not
   * be called before then.
   */
  lateinit var fcDetail: FcDetailDto


  override fun onChatRoomCreated(fcChatRoomDto: FcChatRoomDto) {
    // Finishing before starting the next screen takes this screen off the back stack, so back from
    // the room does not come back here.
    this@FcChatCreateActivity.finish()
    val intent = Intent(this@FcChatCreateActivity, FcChatRoomActivity::class.java)
    intent.putExtra("RID", fcChatRoomDto.room.rid)
    intent.putExtra("FC_NAME", fcDetail.name)
    intent.putExtra(SharedConstants.MASTER_CID, fcDetail.masterCID)
    this.startActivity(intent)
    this.applyExitAnimation(R.anim.slide_from_right)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A RID extra and a matching stored record are both required: if either is missing, no layout
    // is set and the screen stays empty.
    if (!this.isFinishing) {
      // find FcRoom
      val rid: String? = intent.getStringExtra(SharedConstants.RID)
      if (null != rid) {
        val repository = SightDatabaseProvider.getInstance().getDatabase().fcDetailDao()
        val sessionKey = SightApplication.instance.getMyCharacterId()
        val fcDetail = repository.findByRidAndMyCid(rid, sessionKey)
        if (null != fcDetail) {
          this.fcDetail = fcDetail
          presenter = FcChatCreator(this, this)
          this.setContentView(R.layout.activity_fc_chat_create)
          createButton = this.findViewById(R.id.btn_fcchat_create)
          limitationText = this.findViewById(R.id.txt_fcchat_limitation)
          limitationIcon = this.findViewById(R.id.icon_fcchat_limitation)
          // When isLimited returns false for the master's id, the button and limitation views are
          // disabled and no click handler or dialog is attached.
          if (!presenter.isLimited(fcDetail.masterCID)) {
            createButton.setEnabled(false)
            limitationText.setEnabled(false)
            limitationIcon.setEnabled(false)
          } else {
            createButton.setEnabled(true)
            limitationText.setEnabled(true)
            limitationIcon.setEnabled(true)
            val repository = SightRepository
            val menuEntry = repository.findMenuEntry(SharedConstants.CHAT_FC_CREATE_CONFIRM)
            // The dialog takes its entry from the menu entry for the create-confirm key, and gets
            // a listener tied to this activity.
            chatCreateController = ConfirmDialog(this, menuEntry, null).let {
              it.listener = BillingRestrictionListener(this, 16)
              it
            }
            createButton.setOnClickListener(ActionCallback(this, 15))
          }
          this.setTitleText(fcDetail.name)
          this.showContent()
        }
      }
    }
  }

  // The progress dialog while the room is created.
  override fun setProgressVisible(visible: Boolean) = setSpinnerVisible(visible)

  override fun hideLoading() = dismissProgressDialog()
}
