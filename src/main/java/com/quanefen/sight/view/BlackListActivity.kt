/*
 * Blacklist screen: a RecyclerView with a BlackListCharacterAdapter, filled through the view
 * model's blackList data. onCreate builds the list first, then observes blackList with a
 * BlackListLoadCallback and calls fetch(false).
 */
package com.quanefen.sight.view

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.AddressBookBaseFragment
import app.ui.handlers.BlackListLoadCallback
import app.ui.adapter.BlackListCharacterAdapter
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.blocklist.AddressBookViewModel
import unnamed.ActionCallback

/**
 * ブラックリスト画面
 */
class BlackListActivity : AddressBookBaseFragment() {
    var blackListView: RecyclerView? = null
    var blackListAdapter: BlackListCharacterAdapter? = null
    /**
     * Created lazily through viewModels, scoped to this activity and kept across configuration
     * changes.
     */
    private val viewModel by viewModels<AddressBookViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }

        setContentView(R.layout.activity_black_list)

        blackListView = findViewById<RecyclerView>(R.id.recycler_black_list)?.apply {
            layoutManager = LinearLayoutManager(context)
        }
        blackListAdapter = BlackListCharacterAdapter(this).also {
            blackListView?.adapter = it
        }

        // タイトルの設定
        setTitleRes(R.string.a016_title)
        setTitleClickListener(ActionCallback(this, 6))

        // The observer is bound to this lifecycle, so updates arrive only while the screen is
        // active. Registering it before fetch means no result is missed.
        viewModel.blackList.observe(this@BlackListActivity, Observer(BlackListLoadCallback(this@BlackListActivity)))
        viewModel.fetch(false)

        showMessageRes(-1, true)
    }
}
