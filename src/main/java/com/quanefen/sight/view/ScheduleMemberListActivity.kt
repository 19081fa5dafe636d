/*
 * Shows the characters entered in one schedule as an expandable list and hands a result back to
 * the caller when closed. onCreate builds the list and its adapter, reads the schedule id from the
 * launching intent and passes it to ScheduleMemberPresenter. showMembers takes the member list and
 * schedule, fills the header and gives the members to the view model, whose character LiveData
 * feeds GroupListUpdater. Clicks reported by MemberListHolder either save a character or open its
 * popup menu.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelLazy
import app.ui.handlers.AddressBookBaseFragment
import app.ui.handlers.GroupListUpdater
import app.ui.handlers.ScheduleMemberLayoutListener
import app.ui.adapter.MemberListHolder
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import app.dto2.ScheduleModel
import app.model.ScheduleCategory
import app.market.category.CharacterImageOwner
import app.blocklist.AddressBookViewModelBase
import app.blocklist.ScheduleMemberViewModel
import app.dto.AddressBookCharacterDto
import app.menu.CharacterPopupMenu
import app.presenter.ScheduleMemberPresenter
import app.listener.BatchView
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import androidx.core.content.ContextCompat

class ScheduleMemberListActivity : AddressBookBaseFragment(), BatchView, MemberListHolder.MemberClickListener {
    var expandableMemberList: ExpandableListView? = null
    var memberAdapter: MemberListHolder? = null
    val viewModelLazy = ViewModelLazy<ScheduleMemberViewModel>(ScheduleMemberViewModel::class, { getViewModelStore() }, { getDefaultViewModelProviderFactory() })
    val viewModel: ScheduleMemberViewModel
        get() = viewModelLazy.value as ScheduleMemberViewModel
    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onCharacterSettings(character: AddressBookCharacterDto) {
        CharacterImageOwner.Companion.save(character)
    }

    override fun onCharacterMenu(menu: CharacterPopupMenu, character: AddressBookCharacterDto) {
        // The signed-in user's own character, whose cid equals the application's sessionKey, gets
        // no menu at all.
        if (character.cid == (this.getApplication() as SightApplication).sessionKey) {
            return
        }
        // Each item click is forwarded with its id and the character to the dispatcher, and
        // returning true marks the click as handled.
        menu.callbacks = PopupMenu.OnMenuItemClickListener { item ->
            CharacterPopupMenu.MenuActionDispatcher.performAction(item.itemId, character, this); true
        }
        menu.show()
    }

    override fun finish() {
        val data = Intent()
        // The result tells the caller which screen closed and, through UPDATE_PREV_ACTIVITY set to
        // false, that it need not refresh.
        val requestCode = SharedConstants.EXTRA_CALLER
        data.putExtra(requestCode, "ScheduleMemberListActivity")
        data.putExtra("UPDATE_PREV_ACTIVITY", false)
        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // If the base class already finished the activity in super.onCreate, the layout is never
        // inflated and nothing is loaded.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_schedule_member_list)
        // 予定にエントリ中のキャラクターリスト表示
        expandableMemberList = findViewById(R.id.expandable_member_list)
        memberAdapter = MemberListHolder(this, this)
        this.expandableMemberList?.setAdapter(memberAdapter)
        // 画面サイズ変更監視登録
        this.expandableMemberList?.addOnLayoutChangeListener(ScheduleMemberLayoutListener(this))
        // 予定を表示
        val sid = getIntent().getStringExtra("SID") ?: ""
        ScheduleMemberPresenter(this).loadSchedule(sid)
    }

    override fun showMembers(list: ArrayList<*>, schedule: ScheduleModel.Schedule, scheduleCategory: ScheduleCategory?) {
        // The category icon is shown only when a category is given; otherwise titleImage is left
        // as it was.
        if (scheduleCategory != null) {
            // 日程分類のアイコンを表示
            val attrId = ResourceHelper.ResourceLookup.getAttrId(this, scheduleCategory.image)
            titleImage.setImageDrawable(ContextCompat.getDrawable(this, attrId))
            titleImage.setVisibility(View.VISIBLE)
        }
        // タイトルを表示
        setTitleText(ResourceHelper.ResourceLookup.resolveString(this, "s015_title", listOf(list.size.toString())))
        viewModel.currentGroup = schedule
        // スケジュール参加中のキャラクターを表示
        viewModel.charactersLiveData.observe(this, GroupListUpdater(this))
        viewModel.fetchCharacters(list, null, null)
    }

    /**
     * The base class receives the same view model as its presenter.
     */
    override fun getPresenter(): AddressBookViewModelBase = viewModel
}
