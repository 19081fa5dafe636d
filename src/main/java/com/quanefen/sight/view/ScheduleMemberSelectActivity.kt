/*
 * Lets the user pick schedule members from address-book tabs and returns the picked IDs to the
 * caller. onCreate reads the already invited IDs into selectedMemberIds, which pre-selects them.
 * It also reads the excluded IDs, the filter flag and the share settings from the intent, then
 * builds one MemberSelectAddressBookFragment per AddressBookTab. Those fragments call back through
 * the AddressBookCallbacks methods to read and change the shared selection and section state.
 * updateFooter keeps the footer in step with the selection and enforces a 71-member limit. finish
 * sends the selection and share settings back with RESULT_OK.
 */
package com.quanefen.sight.view

import app.ui.adapter.MemberListAdapter
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.blocklist.ChatMemberViewModel
import app.market.category.MemberSelectAddressBookFragment
import app.chatlog.GroupInfo
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto2.ScheduleModel
import app.ui.handlers.AddressBookBaseFragment
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickHandler
import handlers.SearchTextListener
import app.menu.TitledFragmentAdapter
import app.model.AddressBookTab
import util001.framework.init.SharedConstants
import java.util.Locale

/** メンバー選択画面 */
class ScheduleMemberSelectActivity : AddressBookBaseFragment(), MemberListAdapter.AddressBookCallbacks {

  /** Footer */
  var footer: Footer? = null

  /** 共有設定パラメータ */
  var shareOptionParams: GroupInfo? = null

  /**
   * Sent back unchanged as the MEMBER_CHANGED extra in finish.
   */
  var resultChanged: Boolean = false

  /** 招待済みのメンバーID一覧 */
  var invitedMemberIds: ArrayList<String> = ArrayList()

  /** 選択したメンバーID一覧 */
  val selectedMemberIds = mutableSetOf<String>()

  /** 除外メンバーID一覧 */
  val excludedMemberIds = mutableSetOf<String>()

  /** 人数制限内に収まっているか */
  private var withinLimit = true

  /** Viewpagerの各タブのFragment */
  val tabFragments: LinkedHashMap<AddressBookTab, Fragment> = linkedMapOf()

  /** チャットメンバーリスト画面ViewModel */
  val viewModel: ChatMemberViewModel by viewModels()

  /**
   * 選択人数に応じてフッターの表示を更新する
   */
  fun updateFooter() {

    // An empty selection hides the footer icon and count and resets the limit warning, so a later
    // overflow warns again.
    val selectedMember = selectedMemberIds.isNotEmpty()

    val visible = if (selectedMember) View.VISIBLE else View.GONE
    footer?.setIconVisibility(visible)
    footer?.setTextVisibility(visible)
    // The choose button stays enabled up to 71 members; at 72 or more it is disabled.
    footer?.setButtonEnabled(selectedMemberIds.size <= 71)

    if (!selectedMember) {
      withinLimit = true
      return
    }

    footer?.setIcon(R.string.ICON_app_group, ResourceHelper.ResourceLookup.getColorValue(this, SharedConstants.COMMON_ICON_BASE_COLOR))
    footer?.setText(String.format(Locale.getDefault(), SharedConstants.INT_FORMAT, selectedMemberIds.size))

    // Counts above 71 turn the count text to the caution color; for example, 72 shows in caution
    // color and 71 in the base color.
    val usedColorRes: String = if (selectedMemberIds.size <= 71) {
      SharedConstants.COMMON_TXT_BASE_COLOR
    } else {
      SharedConstants.COMMON_TXT_CAUTION_COLOR
    }

    footer?.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this, usedColorRes))

    // Dropping back to 71 or fewer re-arms the warning. For example, 72 gives a toast, 73 gives
    // none, 70 re-arms it, and 72 gives a toast again.
    if (selectedMemberIds.size <= 71) {
      withinLimit = true
      return
    }

    // 上限を超えたときの警告は一度だけ表示する
    if (!withinLimit) {
      return
    }

    ToastUtil.show(0, ResourceHelper.ResourceLookup.resolveString(this, "alert_schedule_member_over", null))
    withinLimit = false
  }

  /**
   * Section open state lives in the view model, so every tab fragment reads the same state.
   */
  override fun isSectionOpen(sectionID: String): Boolean {
    return viewModel.isSectionOpen(sectionID)
  }

  override fun setSectionSelected(senctionID: String, selected: Boolean) {
    viewModel.setSectionOpen(senctionID, selected)
  }

  override fun isFilterEnabled(): Boolean {
    return viewModel.filterEnabled
  }

  /**
   * Reports membership in excludedMemberIds, which is filled from the EXISTING_MEMBER_IDS extra,
   * not from the invited IDs.
   */
  override fun isMemberInvited(cid: String): Boolean {
    return excludedMemberIds.contains(cid)
  }

  override fun isMemberSelected(cid: String): Boolean = selectedMemberIds.contains(cid)

  /**
   * Adding a cid that is already selected leaves the set unchanged, and removing one that is
   * absent does nothing.
   */
  override fun setMemberSelected(cid: String, selected: Boolean) {
    if (selected) {
      selectedMemberIds.add(cid)
    } else {
      selectedMemberIds.remove(cid)
    }
  }

  /**
   * The result always carries the current selection, including the pre-selected invited IDs, under
   * the same INVITED_MEMBER_IDS key the caller used for input.
   */
  override fun finish() {
      val data = Intent().apply {
        putExtra(SharedConstants.MEMBER_CHANGED, resultChanged)
        putExtra(SharedConstants.ACTIVITY_NAME, "ScheduleMemberSelectActivity")
        putExtra("INVITED_MEMBER_IDS", ArrayList(selectedMemberIds))
        putExtra("SHARE_OPTION_PARAMS", shareOptionParams)
      }
      setResult(RESULT_OK, data)

    super.finish()
  }

  override fun refreshFragments() {
    // Tabs other than the current one drop their filter and redraw so they show selection changes
    // made on the current tab.
    for ((type, fragment) in tabFragments) {
      if (type == currentTab) continue

      val addressBookFragment = fragment as? MemberSelectAddressBookFragment
        ?: continue
      addressBookFragment.adapter?.setFilter(null)
      addressBookFragment.adapter?.notifyDataSetChanged()
    }
    // Called afterwards so the footer count matches the selection after a change on any tab.
    updateFooter()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Skips all setup when the base class has already started finishing.
    if (isFinishing) return

    // 招待済メンバーcid一覧
    invitedMemberIds = intent.getStringArrayListExtra("INVITED_MEMBER_IDS") ?: arrayListOf()
    // Invited members start selected, so the user sees them checked and may deselect them.
    selectedMemberIds.addAll(invitedMemberIds)

    // 除外メンバーcid一覧
    val excludedMemberIds = intent.getStringArrayListExtra(SharedConstants.EXISTING_MEMBER_IDS) ?: arrayListOf()
    this.excludedMemberIds.addAll(excludedMemberIds)

    // フィルター有効状態
    viewModel.filterEnabled = intent.getBooleanExtra(SharedConstants.FILTER_ENABLED, false)

    intent.getBooleanExtra(SharedConstants.SINGLE_SELECT, false)

    // 共有設定のパラメータ
    shareOptionParams = intent.getSerializableExtra("SHARE_OPTION_PARAMS") as? GroupInfo

    setContentView(R.layout.activity_schedule_member_select)

    val viewPager = findViewById<ViewPager2>(R.id.view_pager)
    val adapter = TitledFragmentAdapter(this)
    // Keeps up to four pages on each side of the current page created.
    viewPager.setOffscreenPageLimit(4)

    val alreadyMembers = HashSet<String>()
    val schedule = intent.getSerializableExtra("SCHEDULE") as ScheduleModel.Schedule?
    schedule?.characters?.forEach { alreadyMembers.add(it.cid) }

    tabFragments.clear()
    // Each fragment gets this class as its listener, so every tab shares one selection set.
    AddressBookTab.values().forEach { tab ->
      val fragment = MemberSelectAddressBookFragment()
      fragment.tabType = tab
      fragment.listener = this
      tabFragments[tab] = fragment
      adapter.addFragment(fragment, tab.tabId.toString())
    }

    // タイトルクリックのイベントを登録
    titleView.setOnClickListener(ButtonClickListener(this, 3))

    viewPager.adapter = adapter
    setupTabs(viewPager)

    footer = findViewById(R.id.footer)
    footer?.setInfoVisibility(View.VISIBLE)

    // 選択ボタン
    footer?.setButtonLabel(R.string.s026_button_choose)

    // button color
    footer?.apply {
      // TypedValue インスタンスを作成
      val typedValue = TypedValue()

      // テーマから ButtonBgEnableColor 属性を解決
      val resolved = theme.resolveAttribute(
        R.attr.ButtonBgEnableColor,
        typedValue,
        true
      )

      // 解決できなかった場合のフォールバック
      val resId = if (!resolved) {
        // Used when the theme does not define ButtonBgEnableColor.
        R.color.Param00ButtonBgEnableColor
      } else {
        typedValue.resourceId
      }

      // Footerのボタン色を設定
      footer?.setButtonTint(resId)
    }

    // ボタンのクリックリスナー
    footer?.setButtonOnClickListener(ClickHandler(this, 4))
    // Runs once with the initial invited selection, so the count and button state are correct
    // before the user makes any change.
    updateFooter()

    // Called after the fragments are registered, with clear = true to reload the member list.
    viewModel.getAllMembers(clear = true)

    setTitleRes(R.string.s026_title)

    // set up SearchView listener
    searchTextListener = SearchTextListener(this)
    searchHint = getString(R.string.m046_search_form_guide)
    searchEnabled = true
  }

  override fun hideSearchBar(searchView: SearchView) {
    super.hideSearchBar(searchView)
    viewModel.searchExpanded = false
    // Clearing the stored search text on close means reopening the search starts empty.
    viewModel.searchText = ""
  }

  override fun expandSearch(searchView: SearchView) {
    super.expandSearch(searchView)
    viewModel.searchExpanded = true
  }

  companion object {
    const val DEFAULT_MODE = 0
  }
}
