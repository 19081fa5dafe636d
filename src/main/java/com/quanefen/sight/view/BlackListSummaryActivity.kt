/*
 * Shows a summary screen for the black list, with a counter fed by the view model's updates, a
 * guide dialog and a way into the full list. onCreate lays out the screen and hooks a
 * BlackListCounter, wrapping a BlackListCountUpdater on this activity, to the view model's
 * updates. The two public methods take a View so they fit the form Android needs for an
 * android:onClick handler.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.blocklist.AddressBookViewModel
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import app.ui.handlers.AddressBookBaseFragment
import app.ui.handlers.BlackListCountUpdater
import app.ui.handlers.BlackListCounter
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import java.util.HashMap

class BlackListSummaryActivity : AddressBookBaseFragment() {
    private val viewModel : AddressBookViewModel by viewModels()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing after the base setup, no layout or observers are
        // set up.
        if (isFinishing) return

        setContentView(R.layout.activity_black_list_summary)

        val summaryReciever = BlackListCounter(BlackListCountUpdater(this))

        // Observing with this activity as lifecycle owner ties the counter's updates to the
        // screen's lifecycle.
        viewModel.updates.observe(this, summaryReciever)
        viewModel.setLoading(false)

        this.showMessageRes(-1, true)
        this.setTitleRes(R.string.a016_title)
    }

    /**
     * ヘルプ画面ダイアログ表示
     * @param view ブロックリストに追加ヘルプを表紙するボタンが押下された際に押下されたviewが入る
     */
    fun showBlackListGuideDialog(view: View) {
        // The guide dialog's content is looked up from SightRepository by the blackListGuide key
        // and shown with an empty argument map.
        val menu = SightRepository.findMenuEntry(SharedConstants.blackListGuide)
        val args = HashMap<String, List<String>>()
        ConfirmDialog(this, menu, args).show()
    }


    fun toBlackListActivity(view: View) {
        // Opens the full list on top of this screen, so going back returns here.
        startActivity(Intent(this, BlackListActivity::class.java))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
