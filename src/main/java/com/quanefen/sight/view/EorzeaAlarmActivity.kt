/*
 * Runs the alarm list screen. It watches the view model's alarm list and shows the count against a
 * limit of 30, dimming the add button at that limit. The list, tag and category adapters report
 * events back to this activity. Each tag or category selection changes the adapter's selection set
 * and the view model's selection sets together, then redraws through updateEmptyState, which reads
 * the filtered list from the view model. Adding and editing open the setting screen through
 * activityLauncher. On API 31 and newer, a dialog may point the user to the exact alarm permission
 * settings.
 */
package com.quanefen.sight.view

import adapter.AlarmListAdapter
import app.ui.adapter.CategoryFilterAdapter
import app.ui.adapter.FilterTabAdapter
import app.alarm.AlarmTimeFormat
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.PlatformApiUtil
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.ui.binding.ActivityEorzeaAlarmBinding
import app.market.category.EorzeaAlarmImportDialog
import app.dto.EorzeaAlarmDto
import handlers.AlarmMenuItemClickListener
import app.ui.handlers.AlarmPermissionListener
import app.ui.handlers.SettingsMenuClickListener
import app.menu.EorzeaAlarmListMenu
import app.menu.EorzeaAlarmMenu
import app.model.AlarmCategory
import app.common.data.SightRepository
import util001.framework.init.SharedConstants
import app.blocklist.AlarmListViewModel
import android.content.Context

/**
 * Each adapter is built with this activity as both its context and its listener, so every
 * selection, toggle and warning event from the lists comes back through the overrides below.
 */
class EorzeaAlarmActivity : BaseDrawerActivity(), AlarmListAdapter.Callback, FilterTabAdapter.TalkPartnerListener, CategoryFilterAdapter.ErrorCallback, EorzeaAlarmImportDialog.Callback {

	private lateinit var binding: ActivityEorzeaAlarmBinding
	/**
	 * The adapters are null until onCreate creates them, so every later use goes through a
	 * null-safe let.
	 */
	private var alarmAdapter: AlarmListAdapter? = null
	private var searchAdapter: FilterTabAdapter? = null
	private var categoryAdapter: CategoryFilterAdapter? = null
	val vm: AlarmListViewModel by viewModels()
	val viewModel: AlarmListViewModel
		get() = vm
	/**
	 * Maps each alarm id to its category id as of the last observed list, so a later emission can
	 * tell whether alarms were added, removed or moved to another category.
	 */
	private val alarmStates = mutableMapOf<Int, Int>()
	val maxAlarmCount = 30

	/**
	 * Tag and category filters exclude each other: picking a tag clears the category selection and
	 * keeps only this one tag selected. The base color on the clear icon marks a filter as active.
	 */
	override fun onPartnerSelected(partner: String) {
		binding.iconFilterClear.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this, "ItemCategoryIconBaseColor"))
		categoryAdapter?.let {
			it.categoryIds.clear()
			it.notifyDataSetChanged()
		}

		searchAdapter?.let {
			it.selectedKeys.clear()
			it.selectedKeys.add(partner)
			it.notifyDataSetChanged()
		}

		// The view model's sets must change before updateEmptyState, because it reads the filtered
		// list from the view model.
		vm.selectedCategoryIds.clear()
		vm.selectedTagNames.clear()
		vm.selectedTagNames.add(partner)
		updateEmptyState()
	}

	override fun showItemMenu(menu: EorzeaAlarmListMenu, data: EorzeaAlarmDto) {
		menu.setOnMenuItemClickListener(AlarmMenuItemClickListener(this, data))
		menu.show()
	}

	override fun onImportRequested() {
		vm.refreshAlarms()
	}

	/**
	 * Passing the alarm id makes the setting screen edit this alarm instead of creating a new one.
	 */
	override fun openAlarmSetting(data: EorzeaAlarmDto) {
		// alarmIdを引数に渡し編集する
		val intent = Intent(this, EorzeaAlarmSettingActivity::class.java)
		intent.putExtra(SharedConstants.ALARM_ID_EXTRA, data.id)
		activityLauncher.launch(intent)
		applyExitAnimation(R.anim.slide_from_right)
	}

	/**
	 * Mirrors onPartnerSelected: it clears the tag selection and keeps exactly one category id in
	 * both the adapter and the view model.
	 */
	override fun onCategorySelected(category: AlarmCategory) {
		binding.iconFilterClear.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this, "ItemCategoryIconBaseColor"))
		searchAdapter?.let {
			it.selectedKeys.clear()
			it.notifyDataSetChanged()
		}

		val categoryId = category.id
		categoryAdapter?.let {
			it.categoryIds.clear()
			it.categoryIds.add(categoryId)
			it.notifyDataSetChanged()
		}

		vm.selectedCategoryIds.clear()
		vm.selectedTagNames.clear()
		vm.selectedCategoryIds.add(categoryId)
		updateEmptyState()
	}

	override fun hideWarning() {
		binding.warningView.visibility = View.GONE
	}

	/**
	 * The label comes from the resource key "quanefen_time_" followed by the alarm's baseTime,
	 * with the clock text built from its local hour and minutes. Both branches refresh the list
	 * after showing the snackbar.
	 */
	override fun onAlarmToggled(dto: EorzeaAlarmDto, enabled: Boolean) {
		val alarmName = ResourceHelper.ResourceLookup.resolveString(this, "quanefen_time_${dto.baseTime}", null)
		val alarmClock = AlarmTimeFormat.formatAlarmTime(this, dto.localHour, dto.mins)

		if (!enabled) {
			vm.cancelAlarm(dto)
			showSnackbar(ResourceHelper.ResourceLookup.resolveString(this, "snackbar_alarm_disable", listOf(alarmName, alarmClock)))
			vm.refreshAlarms()
			return
		}

		// Milliseconds until the alarm fires, for example an alarm due at now plus 90000 gives
		// 90000 to formatRemainingTime.
		val remainingMillis = vm.alarmTimeMillis(dto) - System.currentTimeMillis()
		val remainingTime = AlarmTimeFormat.formatRemainingTime(this, remainingMillis)
		showSnackbar(ResourceHelper.ResourceLookup.resolveString(this, "snackbar_alarm_enable", listOf(remainingTime, alarmName, alarmClock)))
		vm.refreshAlarms()
	}

	override fun showWarningWithDetails(message: String, details: Map<String, List<String>>?, clickListener: View.OnClickListener?) {
		// The message is used as a banner key, and the details argument is ignored. If no banner
		// matches, the warning view keeps its current state and visibility.
		SightRepository.instance.findBanner(message)?.let {
			binding.warningView.bind(it, null, clickListener)
			binding.warningView.visibility = View.VISIBLE
		}
	}

	override fun onCreate(icicle: Bundle?) {
		super.onCreate(icicle)
		// Stops before inflating the layout when the base class has already decided to finish.
		if (isFinishing) {
			return
		}
		binding = ActivityEorzeaAlarmBinding.inflate(layoutInflater)
		setContentView(binding.root)
		binding.executePendingBindings()
		binding.lifecycleOwner = this

		setActionBarTitle(R.string.ea001_title)

		val menuButtonView: View = layoutInflater.inflate(R.layout.actionbar_menu_icon, this.actionBarLayout, false)
		// If the inflated view is not a QUANEFENAppIcon, the safe cast yields null and the text
		// and click wiring are skipped.
		val menuButton: QUANEFENAppIcon? = menuButtonView as? QUANEFENAppIcon
		menuButton?.setText(R.string.ICON_app_navi_menu_dot)
		val menu = EorzeaAlarmMenu(this, menuButton)
		menu.setOnMenuItemClickListener(SettingsMenuClickListener(this, 1))
		menuButton?.setOnClickListener { menu.show() }
		setActionView(menuButton)

		registerResultCallback {
			onAlarmAddButtonClicked(binding.root)
		}

		vm.alarms.observe(this) { alarms ->

			binding.alarmCount.text = "${alarms.size}${SharedConstants.COUNT_SEPARATOR}${maxAlarmCount}"
			// With 29 alarms the button is fully opaque, and at 30 it shows at half opacity. It
			// stays clickable, and onAlarmAddButtonClicked enforces the limit.
			if (alarms.size < maxAlarmCount) {
				binding.addButton.alpha = 1.0f
			} else {
				binding.addButton.alpha = 0.5f
			}

			val newStates = mutableMapOf<Int, Int>()
			for (alarm in alarms) {
				// Every alarm must have a non-null id, because a null id throws here.
				newStates[alarm.id!!] = alarm.categoryId
			}

			// アラーム構成が変わった場合はカテゴリー一覧を絞り直し、フィルターを解除する
			if (newStates != alarmStates) {
				// Limits the category list to categories that appear in at least one alarm. For
				// example, alarms in categories 2, 2 and 5 leave only the categories with ids 2
				// and 5.
				val alarmCategoryIds = vm.alarms.value?.map { it.categoryId }?.distinct() ?: emptyList()
				categoryAdapter?.let { adapter ->
					adapter.items = adapter.categories.filter { it.id in alarmCategoryIds }
					adapter.notifyDataSetChanged()
				}
				clearFilters()
			}
			// Rebuilt only after the comparison, so the next emission is compared against this
			// list.
			alarmStates.clear()
			alarms.forEach { alarm ->
				alarmStates[alarm.id!!] = alarm.categoryId
			}

			// Runs on every emission so the list and the empty warning follow the new data even
			// when no filter was reset.
			updateEmptyState()
		}

		// アラーム一覧
		binding.alarmList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
		alarmAdapter = AlarmListAdapter(this, this)
		vm.alarmLoader.load()
		binding.alarmList.adapter = alarmAdapter

		// タグ検索テーブル情報
		binding.searchList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
		searchAdapter = FilterTabAdapter(this, this)
		binding.searchList.adapter = searchAdapter

		// カテゴリー検索テーブル情報
		binding.categoryList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
		categoryAdapter = CategoryFilterAdapter(this, this)
		binding.categoryList.adapter = categoryAdapter

		binding.iconFilterClear.setOnClickListener {
			clearFilters()
		}

		// These buttons only set tabIndex to 1 or 2, and onResume resets it to 0. updateEmptyState
		// disables both while nothing is shown.
		binding.categoryAll.setOnClickListener {
			vm.tabIndex.value = 1
		}

		binding.categoryClear.setOnClickListener {
			vm.tabIndex.value = 2
		}

		// 正確なアラームが許可されておらず、非表示指定もない場合は設定画面への誘導ダイアログを表示する
		if (Build.VERSION.SDK_INT >= 31) {
			val alarmManager = SightApplication.instance.applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
			val blocked = SettingUtil.getBoolean("request_exact_alarm_blocked", false)
			// A missing AlarmManager counts as not being able to schedule.
			val canSchedule = alarmManager != null && PlatformApiUtil.canScheduleExactAlarms(alarmManager)
			if (!canSchedule && !blocked) {
				val dialogView = layoutInflater.inflate(R.layout.dialog_setting_permission, null)
				val checkBox = dialogView.findViewById<CheckBox>(R.id.checkbox_do_not_show_again)
				AlertDialog.Builder(this, R.style.App_MaterialDialog)
					.setMessage("\u30a2\u30e9\u30fc\u30e0\u3092\u5229\u7528\u3059\u308b\u305f\u3081\u306b\u306f\u3001\u7aef\u672b\u306e\u8a2d\u5b9a\u753b\u9762\u3067\u300c\u30a2\u30e9\u30fc\u30e0\u3068\u30ea\u30de\u30a4\u30f3\u30c0\u30fc\u306e\u8a2d\u5b9a\u3092\u8a31\u53ef\u3059\u308b\u300d\u3092ON\u306b\u8a2d\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044")
					.setView(dialogView)
					.setPositiveButton(R.string.common_button_setting, AlarmPermissionListener(this))
					.setNeutralButton(R.string.common_button_cancel) { _, _ ->
						if (checkBox.isChecked) {
							// The flag is saved only when the box is ticked and cancel is pressed,
							// and after that the check above keeps the dialog from showing again.
							SettingUtil.putBoolean("request_exact_alarm_blocked", true)
						}
					}
					.create()
					.show()
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// Resetting the tab and reloading on each resume brings in changes made on the setting
		// screen.
		vm.tabIndex.value = 0
		vm.refreshAlarms()
	}

	fun onAlarmAddButtonClicked(view: View) {
		// Counts as zero before the first load, so adding is allowed until the list arrives.
		val currentCount = vm.alarms.value?.size ?: 0
		if (currentCount < maxAlarmCount) {
			// 編集画面へ遷移
			val intent = Intent(this, EorzeaAlarmSettingActivity::class.java)
			activityLauncher.launch(intent)
			applyExitAnimation(R.anim.slide_from_right)
			return
		}
		// Shown when 30 alarms already exist, instead of opening the setting screen.
		ToastUtil.show("toast_alarm_add_ng_limit", 0, null)
	}

	fun clearFilters() {
		// The active color here is the opposite of the base color used by the selection handlers,
		// so it shows that no filter is applied.
		binding.iconFilterClear.setTextColor(ResourceHelper.ResourceLookup.getColorValue(this, "ItemCategoryIconActiveColor"))
		categoryAdapter?.let {
			it.categoryIds.clear()
			it.notifyDataSetChanged()
		}
		searchAdapter?.let {
			it.selectedKeys.clear()
			it.notifyDataSetChanged()
		}
		vm.selectedCategoryIds.clear()
		vm.selectedTagNames.clear()
		updateEmptyState()
	}

	fun updateEmptyState() {
		// Returns the view model's list after the current tag or category filter has been applied.
		val alarms = vm.currentAlarms()
		if (alarms.isNotEmpty()) {
			binding.alarmList.visibility = View.VISIBLE
			hideWarning()
			alarmAdapter?.let {
				it.items = alarms
				it.notifyDataSetChanged()
			}
			binding.categoryAll.isEnabled = true
			binding.categoryClear.isEnabled = true
			return
		}

		binding.alarmList.visibility = View.GONE
		// An empty result with a filter selected shows the filtered empty message, and with no
		// filter it shows the general empty message.
		val errorCode = if (vm.selectedCategoryIds.isNotEmpty() || vm.selectedTagNames.isNotEmpty()) SharedConstants.FILTERED_EMPTY_MESSAGE_ID
		else SharedConstants.EMPTY_MESSAGE_ID
		showWarningWithDetails(errorCode, null, null)
		binding.categoryAll.isEnabled = false
		binding.categoryClear.isEnabled = false
	}

	fun showSnackbar(message: String) {
		// Anchored to the add button so the snackbar appears above it and does not cover it.
		Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
			.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
			.setAnchorView(binding.addButton)
			.show()
	}

	companion object {
		const val DEFAULT_VALUE = 0
	}
}
