/*
 * Shows the app data deletion confirmation. onCreate makes a DeleteAppDataPresenter and asks it to
 * load, and the presenter answers through the ProfileView callbacks below: the character card, the
 * name kept for the delete button and three lists of titles. After the deletion, showInitialState
 * restarts the app.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import chatlog.ProfileLog
import app.dto2.BbsPost
import app.listener.ProfileView
import app.menu.ClickDispatcher
import app.model.Title
import app.presenter.DeleteAppDataPresenter
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.squareup.picasso.Picasso

// アプリデータ削除確認画面
class DeleteAppDataConfirmationActivity : BaseDrawerActivity(), ProfileView {

    var presenter: DeleteAppDataPresenter? = null
    @JvmField
    var characterName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class has already ended the activity, no layout, presenter or button is
        // set up.
        if (isFinishing) return
        setContentView(R.layout.activity_delete_app_data_confirmation)
        presenter = DeleteAppDataPresenter(this, this)
        presenter?.loadDeleteConfirmation()
        // The delete button asks for the agreement box first, then confirms with the name.
        findViewById<View>(R.id.btn_delete).setOnClickListener { v ->
            ClickDispatcher(7, this, characterName).onClick(v)
        }
    }

    override fun setCharacterInfo(name: String, world: String, imageUrl: String, isPremium: Boolean) {
        findViewById<TextView>(R.id.txt_character_name).text = name
        findViewById<TextView>(R.id.txt_world).text = world
        // With an empty URL the image view keeps whatever the layout gives it.
        if (imageUrl.isNotEmpty()) {
            Picasso.get().load(imageUrl).into(findViewById<ImageView>(R.id.img_character))
        }
    }

    override fun setCharacterName(name: String) {
        characterName = name
    }

    override fun showDeleteLists(deleteList: List<Title>, keepList: List<Title>, warningList: List<Title>) {
        fillList(R.id.layout_delete_list, deleteList)
        fillList(R.id.layout_keep_list, keepList)
        fillList(R.id.layout_warning_list, warningList)
    }

    private fun fillList(layoutId: Int, titles: List<Title>) {
        val layout = findViewById<LinearLayout>(layoutId)
        // Clearing first means a second call replaces the rows instead of adding to them.
        layout.removeAllViews()
        for (title in titles) {
            val row = TextView(this)
            // Each row shows the string resolved from the title's tag, in the list's order.
            row.text = ResourceHelper.ResourceLookup.resolveString(this, title.tag, null)
            layout.addView(row)
        }
    }

    /** With the data gone the app starts again from the splash screen in a fresh task. */
    override fun showInitialState() {
        val restart = Intent(this, SplashActivity::class.java)
        restart.action = Intent.ACTION_MAIN
        // CLEAR_TASK with NEW_TASK empties the current task, so no earlier screen can be reached
        // with Back after the restart.
        restart.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(restart)
    }

    // This screen shows no profile.
    override fun showProfile(profile: BbsPost) {}

    override fun showProfileLog(log: ProfileLog) {}

    override fun refreshProfile() {}

    override fun clearProfile() {}
}
