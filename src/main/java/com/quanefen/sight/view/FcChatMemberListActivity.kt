/*
 * Lists the members of an FC chat room whose RID arrives in the launching intent. On create, a
 * ChatMemberListPresenter loads the room's members and calls back onParticipantsAdded with their
 * ids. That callback subscribes to the view model's character list and asks it to load those
 * characters. Each loaded list is sorted by the view model's comparator for fcName and handed to
 * the adapter. Long-pressing any member other than the current character opens a popup menu, and
 * every finish returns RESULT_OK carrying this screen's name.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocklist.AddressBookViewModelBase
import app.blocklist.CharacterListViewModel
import app.db.SightDatabaseProvider
import app.db.repo.ActionDispatcher
import app.dto.AddressBookCharacterDto
import contract.ErrorCallback
import app.market.category.CharacterImageOwner
import app.menu.CharacterPopupMenu
import app.presenter.ChatMemberListPresenter
import app.ui.adapter.FcChatMemberListAdapter
import app.ui.handlers.AddressBookBaseFragment
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionClickListener
import util001.framework.init.SharedConstants

class FcChatMemberListActivity: AddressBookBaseFragment(), ErrorCallback, FcChatMemberListAdapter.AddressBookListener {


  lateinit var recyclerView: RecyclerView
  lateinit var adapter: FcChatMemberListAdapter
  lateinit var myCid: String
  lateinit var rid: String
  /**
   * Despite its name, it holds the masterCID of the stored record, or null when no record matches
   * rid and the current character.
   */
  var fcName: String? = null
  val viewModel: CharacterListViewModel by viewModels()

  fun loadFcName() {
    val ds = SightDatabaseProvider.getInstance()
    val fi = ds.getDatabase().fcDetailDao()
    val sessionKey = SightApplication.instance.getMyCharacterId()
    fcName = fi.findByRidAndMyCid(rid, sessionKey)?.masterCID
  }

  override fun onEntryClick(character: AddressBookCharacterDto) {
    CharacterImageOwner.CharacterSettingsStore.save(character)
  }

  override fun onEntryLongClick(menu: CharacterPopupMenu, character: AddressBookCharacterDto) {
    // Long-pressing your own entry does nothing: the menu is shown only for other characters.
    if(character.cid != myCid) {
      menu.listener = ActionDispatcher(2, character, this)
      menu.show()
    }

  }

  /**
   * Every finish, including back, reports RESULT_OK with this screen's name under SharedConstants.ACTIVITY_NAME.
   */
  override fun finish() {
    val intent = Intent()
    intent.putExtra(SharedConstants.ACTIVITY_NAME,"FcChatMemberListActivity")
    this.setResult(Activity.RESULT_OK, intent)
    super.finish()
  }

  override fun getPresenter(): AddressBookViewModelBase {
    return viewModel
  }

  override fun onParticipantsAdded(cids: List<String>) {
    // Every call adds a new observer, and each one runs MembersLoadedHandler whenever the
    // character list changes.
    viewModel.characterList.observe(this, LiveDataObserverWrapper(MembersLoadedHandler(this)))
    showProgressBar()
    viewModel.loadCharacters(cids,null, null)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if(!this.isFinishing) {

      // A RID extra is required; without it rid stays unset, and loadFcName below throws when it
      // reads rid.
      intent.getStringExtra("RID")?.let {
        rid = it
      }

      intent.getStringExtra("NAME")

      this.setContentView(R.layout.activity_partipant_list)

      this.myCid = (this.application as SightApplication).getMyCharacterId()

      this.recyclerView = this.findViewById(R.id.recycler_participant_list)
      this.recyclerView.layoutManager = LinearLayoutManager(this)
      this.adapter = FcChatMemberListAdapter(this, this)
      recyclerView.adapter = adapter

      // fcName must be loaded before the presenter's results arrive, because MembersLoadedHandler
      // sorts by it.
      loadFcName()

      this.setTitleRes(R.string.drawer_button_fcroom_member)
      this.setTitleClickListener(ActionClickListener(this, 18))

      val pre = ChatMemberListPresenter(this, rid, this)
      pre.loadMembers()
    }
  }

  // Reads the room's member list again.
  override fun refresh() = ChatMemberListPresenter(this, rid, this).loadMembers()

  class MembersLoadedHandler(private val activity:FcChatMemberListActivity): Function1<Any?, Unit> {

    override fun invoke(participants: Any?) {
      // This is an unchecked cast, so any value that is not a list throws ClassCastException here.
      val list = participants as List<AddressBookCharacterDto>
      val sorted = list.toMutableList()
      // The comparator is built from fcName as it was before loadFcName re-reads it below. The
      // adapter, however, receives the re-read value.
      val comparator = activity.viewModel.comparatorFor(activity.fcName)

      sorted.sortWith(comparator)
      activity.loadFcName()
      activity.adapter.selectedName = activity.fcName
      activity.adapter.selectedNames = activity.viewModel.memberCids
      activity.adapter.updateItems(sorted)
      activity.showContent()

    }
  }

  /**
   * Adapts a plain function to LiveData's Observer interface, forwarding each new value to it.
   */
  private class LiveDataObserverWrapper(
  val function: Function1<Any?, Unit>): Observer<Any?> {

    override fun onChanged(value: Any?) {
      function.invoke(value)
    }

    /**
     * Two wrappers count as equal exactly when their wrapped functions are equal, and hashCode
     * matches that rule.
     */
    override fun equals(other: Any?): Boolean {
      if(other !is FcChatMemberListActivity.LiveDataObserverWrapper) {
        return false
      }
      var other: FcChatMemberListActivity.LiveDataObserverWrapper? = other
      return this.function == other!!.function
    }

    override fun hashCode(): Int {
      return function.hashCode()
    }
  }

}
