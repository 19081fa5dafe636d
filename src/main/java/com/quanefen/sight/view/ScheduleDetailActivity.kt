/*
 * Shows one schedule, chosen by the "SID" extra, in a two-page pager (info and members) with a
 * drawer of owner tools, a footer reflecting the user's own answer, and an alarm picker dialog.
 * onCreate binds the views, locks the drawer and asks ScheduleController for the schedule and the
 * address book. The schedule then arrives through onScheduleLoaded, or through onScheduleDeleted
 * or firestoreCall when it is gone. Member rows arrive through the LiveData observer that
 * loadGroups registers, which MemberListHandler fills. Change dialogs created during a load wait
 * in pendingDialog until onScheduleLoaded shows them, and finish always returns the id and both
 * change flags.
 */
package com.quanefen.sight.view

import android.app.Activity
import app.model.ChatRoomType
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import androidx.recyclerview.widget.LinearLayoutManager
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import animation.ChatIconBinder
import app.action.ActionClickListener
import app.alarm.AlarmHelper
import app.blocklist.AddressBookViewModelBase
import app.blocklist.ScheduleMemberViewModel
import app.chatlog.AlarmSetting
import app.common.data.SightRepository
import app.data.FirestoreChatRoomData
import app.db.repo.AlarmRepository
import app.dto.AddressBookCharacterDto
import app.dto2.ScheduleModel
import app.key.ClassJobEntry
import app.market.category.ScheduleDetailCallback
import app.market.category.MemberListFragment
import app.market.category.ScheduleDetailInfoFragment
import app.market.category.ShareRoomClickListener
import app.master.DialogMessage
import app.master.ScheduleAlarm
import app.menu.ConfirmDialog
import app.menu.LinkTextView
import app.menu.TitledFragmentAdapter
import app.menu.TouchInterceptor
import app.message.ScheduleData
import app.message.ScheduleIntentData
import app.presenter.ScheduleController
import app.presenter.SortComparator
import app.result.ActivityResultHandler2Callback
import app.ui.adapter.ParticipantAdapter as MemberListAdapter
import app.ui.adapter.MemberListView
import app.ui.adapter.RepetitionScheduleAdapter
import app.ui.handlers.IntentResultForwardHandler
import app.ui.handlers.ScheduleActionClickListener
import app.ui.handlers.ScheduleDetailClickListener
import app.ui.handlers.ScheduleDetailTouchListener
import app.ui.handlers.ScheduleMenuClickListener
import app.ui.handlers.ScheduleRadioListener
import app.ui.handlers.ScheduleStateClickListener
import app.ui.handlers.ScheduleTargetClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.MasterRelativeLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.ui.handlers.ScheduleDetailMenuClickListener
import util001.framework.init.SharedConstants
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

class ScheduleDetailActivity : TabbedPagerFragment(), ScheduleDetailCallback, MemberListView.Listener,
    LinkTextView.LinkClickListener, ScheduleDetailInfoFragment.Listener, RepetitionScheduleAdapter.Listener {

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0

        /** The code the drawer and footer listeners read; it selects nothing. */
        const val DEFAULT_CODE = 0
    }

    /**
     * スケジュールID
     */
    var scheduleId: String = ""
    /**
     * ジョブ情報
     */
    var jobs: List<ClassJobEntry> = emptyList()
    /**
     * 変更有
     */
    var scheduleChanged:Boolean = false
    /**
     * アラーム変更有
     */
    var alarmChanged:Boolean = false
    /**
     * アラーム設定
     */
    var alarms:List<ScheduleAlarm> = emptyList()
    /**
     * アラーム設定ピッカー
     */
    var alarmPicker : NumberPicker? = null
    /**
     * アラーム設定ピッカーインデックス
     */
    val alarmIndex: SparseArray<ScheduleAlarm> = SparseArray()
    /**
     * リピート種別
     */
    var repeatType:Int = 3

    /**
     * フッター
     */
    var footer: Footer? = null

    /**
     * コンテンツ部分のレイアウト
     */
    var contentView2: LinearLayout? = null

    /**
     * ViewPager
     */
    var viewPager: ViewPager2? = null
    /**
     * タブフラグメント
     */
    var infoFragment: ScheduleDetailInfoFragment? = null
    /**
     * タブフラグメント
     */
    var membersFragment: MemberListFragment? = null

    /**
     * 設定ボタン
     */
    var settingsButton: QUANEFENAppIcon? = null
    /**
     * メンバーセクション
     */
    var membersSection: LinearLayout? = null
    /**
     * 管理セクション
     */
    var manageSection: LinearLayout? = null

    /**
     * メニューヘッダータイトル
     */
    var menuHeaderTitle: TextView? = null

    /**
     * 通知セクション
     */
    var notificationSection: LinearLayout? = null
    /**
     * 通知メニュー
     */
    var notificationMenu: LinearLayout? = null
    /**
     * 通知スイッチ
     */
    var notifySwitch: Switch? = null

    /**
     * アラームメニュー
     */
    var alarmMenu: LinearLayout? = null
    /**
     * アラームテキスト
     */
    var alarmText: TextView? = null


    /**
     * 編集メニュー
     */
    var editMenu: RelativeLayout? = null
    /**
     * 募集受付終了
     */
    var closeMenu: LinearLayout? = null
    /**
     * 募集受付終了スイッチ
     */
    var closeSwitch: Switch? = null
    /**
     * 削除メニュー
     */
    var deleteMenu: DrawerMenuItem? = null
    /**
     * キャンセルメニュー
     */
    var cancelMenu: DrawerMenuItem? = null
    /**
     * コピーメニュー
     */
    var copyMenu: DrawerMenuItem? = null

    /**
     * ピッカーダイアログ
     */
    var pickerDialog: AlertDialog? = null
    /**
     * メンバーリスト
     */
    var memberList: RecyclerView? = null
    /**
     * メンバーリストアダプタ
     */
    var memberAdapter: MemberListAdapter? = null


    /**
     * 保留ダイアログ
     */
    var pendingDialog: ConfirmDialog? = null
    /**
     * 確認ダイアログ
     */
    var confirmDialog: ConfirmDialog? = null
    /**
     * 自分の回答
     */
    var myMembership: ScheduleModel.ScheduleAnswer? = null
    /**
     * 選択したアラーム
     */
    var selectedAlarm: ScheduleAlarm? = null

    /**
     * コントローラ
     */
    @JvmField
    var presenter: ScheduleController? = null

    /**
     * キャラクターリストViewModel
     */
    val viewModel by viewModels<ScheduleMemberViewModel>()

    override fun registerResultCallback(callback: BaseDrawerActivity.IntentCallback){

        // The launcher must be registered before the activity is started, which is why onCreate
        // calls this before anything uses activityLauncher; every result is handed to
        // IntentResultForwardHandler with the given callback.
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), IntentResultForwardHandler(callback, 1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base onCreate already finished the activity, none of the view setup below is
        // done.
        if (isFinishing) return

        // A missing extra leaves an empty id; onItemClick and the own-answer lookup in
        // onScheduleLoaded compare against this value.
        this.scheduleId = intent.getStringExtra("SID") ?: ""

        val repository = SightRepository.INSTANCE
        // The job list feeds the footer's role icon and the alarm list feeds the picker; both are
        // read once here and not re-read on reload.
        this.jobs = repository.scheduleJobs
        this.alarms = repository.scheduleAlarms

        //コンテンツレイアウトの読み込み
        setContentView(R.layout.activity_schedule_detail)

        //ドロワーレイアウトの読み込み
        wrapWithDrawer(R.layout.drawer_schedule_detail)
        setupDrawer(this, R.id.drawer_schedule_detail) // ドロワー初期化

        this.contentView2 = findViewById(R.id.view_content_schedule)
        this.settingsButton = findViewById(R.id.btn_settings)
        this.membersSection = findViewById(R.id.section_members)
        this.manageSection = findViewById(R.id.section_manage)
        this.menuHeaderTitle = findViewById(R.id.menu_header_title)
        this.notificationSection = findViewById(R.id.section_notification)
        this.notificationMenu = findViewById(R.id.menu_schedule_notification)
        this.notifySwitch = findViewById(R.id.switch_schedule_notify)
        this.alarmMenu = findViewById(R.id.menu_schedule_alarm)
        this.alarmText = findViewById(R.id.txt_schedule_alarm)
        this.editMenu = findViewById(R.id.menu_schedule_edit)
        this.closeMenu = findViewById(R.id.menu_schedule_close)
        this.closeSwitch = findViewById(R.id.switch_schedule_close)
        this.deleteMenu = findViewById(R.id.menu_schedule_delete)
        this.cancelMenu = findViewById(R.id.menu_schedule_cancel)
        this.copyMenu = findViewById(R.id.menu_schedule_copy)

        this.memberList = findViewById(R.id.recycler_member_list)
        // The member strip scrolls horizontally; MemberListHandler limits how many faces are put
        // into it.
        this.memberList?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false) }

        val memberAdapter = MemberListAdapter( this)
        this.memberAdapter = memberAdapter
        this.memberList?.adapter = memberAdapter


        // 通知スイッチのタッチリスナーを無効化
        this.notifySwitch?.setOnTouchListener(TouchInterceptor(3))
        // The switch's touches go through TouchInterceptor, so state changes go through this click
        // listener rather than a direct toggle.
        this.notifySwitch?.setOnClickListener(ScheduleDetailClickListener(this, 0))
        // 通知設定をタップしたときのイベントを設定
        this.alarmMenu?.setOnClickListener(ScheduleActionClickListener(this, 0))


        //読み込みが終わるまでドロワーをロックする
        drawerEnabled = false
        // The drawer stays locked closed until onScheduleLoaded unlocks it, so its menus cannot be
        // used before their listeners and visibility are set.
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        //フッター部分
        footer = findViewById(R.id.footer)
        footer?.setInfoVisibility(View.VISIBLE)

        // ViewPager設定
        viewPager = findViewById(R.id.view_pager)
        viewPager?.apply {

            // アダプタを設定
            adapter = TitledFragmentAdapter(this@ScheduleDetailActivity).also { fragmentAdapter ->

                viewPager?.offscreenPageLimit = 1

                // The info fragment reports links, detail actions and repeat-item clicks back to
                // this activity.
                infoFragment = ScheduleDetailInfoFragment().also { fragment ->
                    fragment.linkListener = this@ScheduleDetailActivity
                    fragment.listener = this@ScheduleDetailActivity
                    fragment.repeatListener = this@ScheduleDetailActivity
                }
                // メンバーフラグメント
                membersFragment = MemberListFragment().also { fragment ->

                    fragment.memberListener = this@ScheduleDetailActivity
                    fragment.adapterListener = this@ScheduleDetailActivity
                    fragment.repeatListener = this@ScheduleDetailActivity
                }

                // フラグメントを追加
                infoFragment?.let { fragmentAdapter.addFragment(it, "info") }
                // The fragments are added in the same order as the two tab appearances below, info
                // first and members second, so tab and page indexes match.
                membersFragment?.let { fragmentAdapter.addFragment(it, "members") }
            }

            // タブ情報の設定と、ViewPager との連携
            val tabs = listOf(
                TabAppearance(null, R.string.ICON_app_schedule_detail, null),
                TabAppearance(null, R.string.ICON_app_schedule_member, null)
            )
            attachTabs(viewPager!!, tabs)
        }


        // The controller must exist before the two loads below and before applyPickedAlarm, which
        // reaches the view through it.
        this.presenter = ScheduleController(this, this)

        // Registered before the first load, so activityLauncher is ready before any settings,
        // report or answer screen can be opened.
        registerResultCallback(ActivityResultHandler2Callback(this, 15))
        //-----------------------------
        // スケジュール情報を取得
        //-----------------------------
        presenter?.loadSchedule(scheduleId)

        // アドレス帳情報
        presenter?.loadAddressBook(scheduleId)

    }

    /**
     * レジューム
     */
    override fun onResume() {
        super.onResume()

        // The menu is hidden on every resume and is shown again only when onScheduleLoaded runs.
        setMenuEnabled(false)
    }

    /**
     * 通知状態を設定します
     * @param checked 通知する状態
     */
    override fun setNotifyChecked(checked:Boolean){
        // Only the checked state changes; onScheduleLoaded feeds it the schedule's pushStatus.
        this.notifySwitch?.isChecked = checked
    }
    /**
     * メンバータップ時のイベントハンドラ
     * @param character ユーザー
     */
    override fun onCharacterSelected(character: AddressBookCharacterDto){

        // A blocked character gets the block dialog; any other gets the remove-favorite dialog.
        if(character.isBlocked)
        {
            //キャラクタのブロック
            showBlockDialog(character, null)
        }else{
            //キャラクタのお気に入り登録解除
            showRemoveFavoriteDialog(character, null)
        }
    }


    /**
     * ViewModelからアドレス帳を検索する
     * @param cid キャラクターID
     * @return キャラクター情報
     */
    override fun findCharacter(cid:String): AddressBookCharacterDto? {

        // Also reached from onShareRoomLoaded through the info fragment's listener to find a room
        // partner or owner.
        return viewModel.findCharacter(cid)
    }


    /**
     * 編集対象選択ダイアログの生成
     * @param type 対象データ
     */
    fun createEditDialog(type: DialogMessage): ConfirmDialog {
        val dialog = ConfirmDialog(this, type, null)
        val container = dialog.parent
        val dialogView = layoutInflater.inflate(
            R.layout.dialog_edit_target_schedule,
            container,
            false
        ) as LinearLayout

        val radioButtonAll = dialogView.findViewById<RadioButton>(R.id.btn_radio_schedule_all)
        radioButtonAll.text = ResourceLookup.resolveString(this, "dialog_schedule_repeat_select_all", null)
        // The tags 1 and 3 are the same values that openSettings tests in repeatType: 1 edits the
        // whole series, 3 only this occurrence.
        radioButtonAll.tag = 1

        val radioButtonSingle = dialogView.findViewById<RadioButton>(R.id.btn_radio_schedule_single)

        // Without a loaded group the single-occurrence label is formatted with start time 0.
        val startDate = viewModel.currentGroup?.startTime ?: 0L
        radioButtonSingle.text = ResourceLookup.resolveString(
            this,
            "dialog_schedule_repeat_select_single",
            null,
            listOf(startDate)
        )
        radioButtonSingle.tag = 3

        val group =dialogView.findViewById<RadioGroup>(R.id.group_radio_schedule_target)

        group.setOnCheckedChangeListener(ScheduleRadioListener(this, 0))
        // The whole-series option starts checked.
        group.check(radioButtonAll.id)

        dialog.addView(dialogView)
        return dialog
    }

    /**
     * アラームの変更/削除ダイアログを作成します
     * @param p スケジュール
     * @param messageId メッセージID
     * @return 確認ダイアログ
     */
    fun createChangeDialog(p: ScheduleModel.Schedule, messageId:String): ConfirmDialog {

        //メッセージの設定
        val dialogType = SightRepository.INSTANCE.getDialogMessage(messageId)

        //詳細情報の設定
        val details: MutableMap<String, List<String>> = LinkedHashMap()
        // A LinkedHashMap keeps the entries in insertion order; only the title is supplied, under
        // "MessageMain".
        details["MessageMain"] = listOf(p.title)

        //ダイアログの生成
        return ConfirmDialog(this, dialogType, details)
    }


    /**
     * フッターボタンの設定
     *
     * @param icon ボタンラベル
     * @param enabled 募集受付終了済み
     */
    fun setFooterButton(@StringRes icon: Int, enabled: Boolean)
    {
        var iconVal = icon

        //受付終了の場合はラベルを差し替える
        if (enabled)
        {
            // The enabled flag means the schedule is closed. Example: (btn_change, true) shows
            // btn_closure on a disabled button; (btn_change, false) shows btn_change on an enabled
            // one.
            iconVal = R.string.btn_closure
        }

        //ボタンの設定
        footer?.setButtonLabel(iconVal)

        footer?.setButtonEnabled(!enabled)
    }

    /**
     * 削除確認
     * @param sid スケジュールID
     */
    fun showDeleteConfirm(sid:String)
    {
        //-----------------------------
        // 削除確認
        //-----------------------------
        val dialogType = SightRepository.INSTANCE.getDialogMessage("Schedule_Delete_Confirm")
        val dialog = ConfirmDialog(this, dialogType, null)
        // The confirm listener carries the schedule id, so the delete acts on the id passed here.
        dialog.listener = ScheduleDetailMenuClickListener(17, this, sid)
        dialog.show()
    }
    /**
     * 設定画面の表示
     *@param isEdit 編集
     */
    fun openSettings(isEdit:Boolean){

        val intent = Intent(this, ScheduleSettingsActivity::class.java)
        val info = ScheduleData()
        info.isEdit = isEdit
        // Nothing is launched until a schedule has been loaded.
        val schedule = viewModel.currentGroup ?: return
        if(isEdit){
            // Repeat editing is flagged only for a single occurrence of a series. Example: loop 4
            // with repeatType 3 gives true; loop 4 with repeatType 1, or loop 1, gives false.
            info.isRepeatEdit = (schedule.repeat.rule.loop.toInt() > 1) && repeatType == 3
            // The whole series is addressed by its repeat id; anything else by this occurrence's
            // schedule id.
            info.targetId = if(repeatType == 1) schedule.repeatId else schedule.scheduleId
            if(repeatType == 3) {
                //単発の場合は自分のデータのみを対象にする
                for(member in schedule.repeat.schedules){
                    // Only the member matching the current scheduleId is kept, and the loop stops
                    // at the first match.
                    if(schedule.scheduleId == member.scheduleId){
                        info.repeatSchedules.add(member)
                        break
                    }
                }
            } else {
                info.repeatSchedules = schedule.repeat.schedules.toMutableList()
            }
            val rule = schedule.repeat.rule
            // The rule count is the number of schedules passed on. Example: in single mode with a
            // 4-loop series it is 1.
            info.rule = ScheduleModel.RecurrenceRule(info.repeatSchedules.size, rule.type, rule.weekdays, rule.monthlyType, rule.timezone)

            //全体の場合は先頭のスケジュールの情報で置き換える
            if(repeatType == 1) {
                info.schedule = schedule.copy()
                // The members were sorted by start time in onScheduleLoaded, so index 0 is the
                // earliest occurrence. Its times and states replace those of the copy, and a null
                // end time falls back to its start time.
                info.schedule!!.scheduleId = schedule.repeat.schedules[0].scheduleId
                info.schedule!!.startTime = schedule.repeat.schedules[0].startTime
                info.schedule!!.endTime = schedule.repeat.schedules[0].endTime ?: schedule.repeat.schedules[0].startTime
                info.schedule!!.closed = schedule.repeat.schedules[0].closed
                info.schedule!!.canceled = schedule.repeat.schedules[0].canceled
            }else{
                info.schedule = schedule
            }
        }else{
            //新規作成の場合
            info.schedule = schedule
        }

        intent.putExtra("INTENT_DATA", info)

        // The result comes back through the callback registered in onCreate.
        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * アラームの設定値を適用
     */
    override fun applyAlarmSelection() {
        val alarm = selectedAlarm ?: return
        // The flag is reported by finish; the label shows the alarm's string resource.
        alarmChanged = true
        alarmText?.setText(ResourceLookup.getResourceId("string", alarm.label))

        //情報タブの更新
        infoFragment?.let {
            // The info tab is refreshed with the current group, the user's answer and the new
            // alarm.
            it.schedule = viewModel.currentGroup
            it.answer = myMembership
            it.alarm = selectedAlarm
            it.isScheduleLoaded = true
            it.refreshViews()
        }
    }

    /**
     * 別のリピートスケジュールの表示
     * @param repeatSchedule スケジュール
     */
    override fun onItemClick(repeatSchedule: ScheduleModel.ScheduleMember) {
        // 同じSIDの場合は何もしない
        if (scheduleId != repeatSchedule.scheduleId) {
            // Another occurrence opens a new detail screen, and this one finishes, which still
            // posts its result.
            val intent = Intent(this, ScheduleDetailActivity::class.java)
            intent.putExtra("SID", repeatSchedule.scheduleId)
            startActivity(intent)

            finish()
        }
    }

    /**
     * Finishの差し替え
     */
    override fun finish() {

        //呼び出し元へ変更有無を返す
        val intent = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "ScheduleDetailActivity")
        intent.putExtra("SID", scheduleId)
        // RESULT_OK is set on every finish, including a plain back press, with the id and both
        // change flags as they stand.
        intent.putExtra(SharedConstants.SCHEDULE_CHANGED, scheduleChanged)
        intent.putExtra(SharedConstants.ALARM_CHANGED, alarmChanged)

        // 結果設定
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * メンバー一覧表示
     * @param ids メンバーID
     */
    override fun loadGroups(ids:List<String>) {

        // Member rows are filled when the character LiveData emits, not when fetchCharacters
        // returns: the member strip, the info tab's leader and comment, the members tab.
        viewModel.charactersLiveData.observe(this, LambdaObserver(MemberListHandler(this)))
        // Each call adds a new observer wrapping a new handler; the rows are filled when the
        // LiveData emits.
        viewModel.fetchCharacters(ids ,null, null)
    }

    /**
     * アラーム編集ダイアログ
     * @param schedule　スケジュール
     */
    override fun showAlarmUpdateDialog(schedule: ScheduleModel.Schedule) {
        // These three dialogs are only stored, not shown; the next onScheduleLoaded shows the
        // stored one and clears it, so a later call replaces an earlier unshown dialog.
        pendingDialog = createChangeDialog(schedule,"Schedule_Alarm_Update_Confirm_Changed")
    }

    /**
     * アラーム削除ダイアログ
     * @param schedule　スケジュール
     */
    override fun showAlarmDeleteDialog(schedule: ScheduleModel.Schedule) {
        pendingDialog = createChangeDialog(schedule,"Schedule_Alarm_Delete_Confirm_Changed")
    }

    /**
     * アラーム削除キャンセルダイアログ
     * @param schedule　スケジュール
     */
    override fun showAlarmDeleteCanceled(schedule: ScheduleModel.Schedule) {
        pendingDialog = createChangeDialog(schedule,"Schedule_Alarm_Delete_Confirm_Canceled")
    }


    /**
     * ピッカーからアラーム設定編集
     */
    fun applyPickedAlarm() {
        val picker = alarmPicker ?: return
        selectedAlarm ?: return
        // The picker value is a position in alarmIndex, which skips alarms with empty labels, so
        // it maps to the alarm shown at that position.
        val newAlarmId = alarmIndex.get(picker.value).alarmId

        //alarmIdが同じ場合は保存しない
        if (newAlarmId != selectedAlarm!!.alarmId) {
            selectedAlarm = alarmIndex.get(alarmPicker!!.value)
            val schedule = viewModel.currentGroup
            val presenter = this.presenter
            if (schedule != null && presenter != null) {
                val alarm = selectedAlarm!!

                //アラーム情報の生成
                val sid = schedule.scheduleId
                val start = schedule.startTime ?: 0L
                val alarmId = alarm.alarmId
                val offset = SightRepository.INSTANCE.getAlarmMaster(alarmId).minutes

                // A non-negative offset is subtracted in minutes from the start. Example: start
                // 1,000,000,000 ms and offset 30 gives 1,000,000,000 − 1,800,000 = 998,200,000. A
                // negative offset is stored as is.
                val at = if (offset >= 0) start - TimeUnit.MINUTES.toMillis(offset.toLong()) else offset.toLong()

                // The setting is saved under the schedule id, or under sid when that is null; then
                // any alarm already set for the id is cancelled.
                AlarmRepository.save(AlarmSetting(sid ?: schedule.sid, at, alarmId))
                schedule.scheduleId?.let { AlarmHelper.cancelAlarm(presenter.context, it) }

                //アラーム表示の更新
                presenter.view.applyAlarmSelection()
            }
        }

        pickerDialog?.dismiss()
    }

    /**
     * プッシュ通知を受信した場合の処理
     * @param data プッシュ通知データ
     */
    fun onPushReceived(data: Map<String, String>) {

        //再編集通知を受信した場合は変更済みのフラグを立てる
        val bodyLocKey = data["body_loc_key"]
        // Only this body key marks the schedule as changed; every push reloads the schedule.
        if(bodyLocKey == "pu023_message_body"){

            scheduleChanged = true
        }

        //スケジュール情報を再読み込み
        presenter?.loadSchedule(scheduleId)
    }


    /**
     * 詳細表示
     * @param p0 スケジュール
     */
    override fun onScheduleLoaded(p0: ScheduleModel.Schedule) {

        //スケジュールを設定
        viewModel.currentGroup =p0

        //リピートスケジュールをソートする
        if(p0.repeat.schedules.size > 1){
            // The series is sorted in place by start time, with compareValues placing null starts
            // first; openSettings relies on index 0 being the earliest.
            Collections.sort(
                p0.repeat.schedules,
                SortComparator({ first: ScheduleModel.ScheduleMember, second: ScheduleModel.ScheduleMember ->
                    compareValues(first.startTime, second.startTime)
                }, 1)
            )
        }
        //自分の答えを設定するために抽出
        for(i in p0.repeat.schedules.indices){
            // The answer is taken from the member whose id equals this screen's id; a null answer
            // does not overwrite an earlier one, and myMembership is never cleared here.
            if(p0.repeat.schedules[i].scheduleId == scheduleId){
                if(p0.repeat.schedules[i].answer != null){
                    myMembership = p0.repeat.schedules[i].answer
                }
            }
        }
        //ドロワーを有効にする
        drawerEnabled = true
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

        setMenuEnabled(true)

        setHeaderTitle(p0.title)
        menuHeaderTitle?.text = p0.title

        //グレーアウト
        if(p0.canceled){
            this.settingsButton?.isEnabled = false
            this.settingsButton?.alpha = 0.2F
            this.notificationMenu?.isEnabled = false
            this.notificationMenu?.alpha = 0.2F
            this.notifySwitch?.isEnabled = false
            this.alarmMenu?.isEnabled = false
            this.alarmMenu?.alpha = 0.2F
            this.editMenu?.isEnabled = false
            this.editMenu?.alpha = 0.2F
            this.closeMenu?.isEnabled = false
            this.closeMenu?.alpha = 0.2F
            this.closeSwitch?.isEnabled = false
            this.cancelMenu?.isEnabled = false
            this.cancelMenu?.alpha = 0.2F
        }

        notificationSection?.visibility = View.VISIBLE

        //オーナーの場合のみ管理メニューを出す
        if( p0.cid != (application as SightApplication).sessionKey ){
            this.settingsButton?.visibility = View.GONE
            this.manageSection?.visibility = View.GONE
            this.notificationMenu?.visibility = View.GONE

        }else{

            this.settingsButton?.setOnClickListener(ScheduleMenuClickListener(this, 0))
            this.editMenu?.setOnClickListener(ActionClickListener(11, p0, this))

            //メンバーが自分だけの場合は削除を出す
            if (p0.characters.size == 1) {
                this.deleteMenu?.setOnClickListener(ScheduleStateClickListener(this, p0))
                this.deleteMenu?.visibility = View.VISIBLE
                this.cancelMenu?.visibility = View.GONE
                this.closeMenu?.visibility = View.GONE

            }else{

                this.cancelMenu?.setOnClickListener(ScheduleTargetClickListener(p0, this, 2))
                this.cancelMenu?.visibility = View.VISIBLE
                this.deleteMenu?.visibility = View.GONE
                this.closeMenu?.visibility = View.VISIBLE
                this.closeSwitch?.isChecked = p0.closed
                this.closeSwitch?.setOnTouchListener(ScheduleDetailTouchListener())
                this.closeSwitch?.setOnClickListener(ScheduleStateClickListener(p0, this))

            }

            this.copyMenu?.setOnClickListener(ScheduleMenuClickListener(this, 1))

            manageSection?.visibility = View.VISIBLE
            menuHeaderTitle?.visibility = View.VISIBLE
            notificationMenu?.visibility = if (p0.characters.size == 1) View.GONE else View.VISIBLE

        }

        membersSection?.visibility = if (p0.characters.size == 1) View.GONE else View.VISIBLE

        //アラーム設定
        val currentAlarm = presenter?.findAlarm(scheduleId)

        // A saved alarm is matched by id against the alarm list. If its id is not in the list, the
        // selection becomes null. With no saved alarm, the first entry is used, if any.
        this.selectedAlarm = if( currentAlarm != null) {

             alarms.firstOrNull { it.alarmId == currentAlarm.alarmId }

        }else{
             alarms.firstOrNull()
        }

        // With no selection the empty name is looked up; -1 means no such resource, and the
        // previous text stays.
        val alarmName = ResourceLookup.getResourceId("string", selectedAlarm?.label ?: "")
        if (alarmName != -1) alarmText?.setText(alarmName)

        //設定一覧
        val labelsList = ArrayList<String>()
        for (i in alarms.indices) {
            // Alarms with empty labels are skipped, and each kept alarm is indexed by its position
            // among the kept labels. Example: alarms [A "", B, C] give labels [B, C] and an index
            // of 0→B, 1→C.
            if (alarms[i].label.isEmpty()) continue
            labelsList.add(getString(ResourceLookup.getResourceId("string", alarms[i].label)))

            // スケジュールアラームをインデックスに紐付けて取得
            alarmIndex.put(labelsList.size - 1, alarms[i])
        }

        val dialogPickerView =
            layoutInflater.inflate(R.layout.picker_schedule_alarm, null) as LinearLayout
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogPickerView)


        pickerDialog = builder.create()
        pickerDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val labels = labelsList.toTypedArray()

        alarmPicker = dialogPickerView.findViewById(R.id.picker_schedule_alarm)
        alarmPicker?.minValue = 0
        if (labels.isNotEmpty()) {
            // The upper bound and the displayed names are set only when at least one label exists.
            alarmPicker?.maxValue = labels.size - 1
            alarmPicker?.displayedValues = labels
        }
        alarmPicker?.wrapSelectorWheel = false
        alarmPicker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        alarmPicker?.setOnClickListener (ScheduleDetailClickListener(this, 3))

        val okButton = dialogPickerView.findViewById<Button>(R.id.button_picker_ok)
        // The OK button leads to the picker's apply action.
        okButton.setOnClickListener (ScheduleActionClickListener(this, 2))

        //通知設定
        setNotifyChecked(p0.pushStatus)
        findViewById<MasterRelativeLayout>(R.id.menu_member_list).setOnClickListener (ScheduleTargetClickListener(this, p0, 1))

        //情報タブの更新
        infoFragment?.let {

            it.schedule = p0
            it.answer = myMembership
            it.alarm = selectedAlarm
            it.isScheduleLoaded = true
            it.refreshViews()
        }

        //viewModelの更新
        viewModel.currentGroup = p0

        //メンバーの詳細情報を取得
        viewModel.loadMemberDetails()

        //メンバータブの更新
        membersFragment?.let {
            val newGroups = viewModel.sortedCharacters
            it.schedule = viewModel.currentGroup
            // The members tab's groups are replaced only when it already holds a list; it is
            // refreshed either way.
            if (it.groups != null) {
                it.groups = newGroups
            }
            it.refreshMembers()
        }


        //メンバー数の更新
        val memberCount = findViewById<TextView>(R.id.txt_member_list)
        memberCount.text = ResourceLookup.resolveString(
            this,
            "s012_group_count",
            listOf(p0.characters.size.toString())
        )

        // With a single member the tab bar is hidden and swiping is turned off, so only the info
        // page can be seen.
        tabBar?.visibility = if (p0.characters.size == 1) View.GONE else View.VISIBLE

        //メンバーが一人の場合はスワイプを無効化
        viewPager?.isUserInputEnabled = (p0.characters.size > 1)


        //回答状況に応じたフッターの設定
        if (myMembership != null && viewModel.currentGroup?.characters?.size != 1) {

            // A canceled schedule shows the cancel guide with a button wired for deletion,
            // whatever the answer.
            if( viewModel.currentGroup?.canceled == true){

                //キャンセル通知
                footer?.setIcon(
                    R.string.ICON_app_symbol_alert_triangle, ResourceLookup.getColorValue(
                        this,
                        "ScheduleStatusIconCancelColor"
                    )
                )

                footer?.setText(R.string.guide_cancel)
                footer?.setButtonLabel(R.string.btn_delete)
                footer?.setButtonOnClickListener(ScheduleDetailClickListener(this, 2))
                footer?.visibility = View.VISIBLE

            }else{

                myMembership?.let { answer ->
                    when (answer.status) {
                        1 -> {

                            //参加ガイド
                            footer?.setText(R.string.guide_present)

                            // A non-empty role is matched against job labels; an empty or null
                            // role takes the first job of type 0. With no match the icon is
                            // hidden.
                            val job = jobs.firstOrNull { entry ->
                                val role = myMembership!!.role
                                if (role != null && role.isNotEmpty()) {
                                    entry.label == myMembership!!.role
                                } else {
                                    entry.type == 0
                                }
                            }
                            if (job != null) {
                                footer?.setIconAsImage(ResourceLookup.getColorValue(this, job.colorKey))
                            } else {
                                footer?.setIconVisibility(View.GONE)
                            }
                            // A closed schedule turns the change button into a disabled closure
                            // label via setFooterButton.
                            setFooterButton(R.string.btn_change, viewModel.currentGroup?.closed ?: false)
                        }

                        2 -> {

                            //不参加ガイド
                            footer?.setText(R.string.guide_absent)
                            footer?.setIcon(
                                R.string.ICON_app_symbol_cross_square,
                                ResourceLookup.getColorValue(this, SharedConstants.COMMON_TXT_CAUTION_COLOR)
                            )
                            setFooterButton(R.string.btn_change, viewModel.currentGroup?.closed ?: false)
                        }

                        0 -> {

                            //未回答ガイド
                            footer?.setText(R.string.guide_request)
                            footer?.setIcon(
                                R.string.ICON_app_symbol_mail,
                                ResourceLookup.getColorValue(this, SharedConstants.COMMON_TXT_BASE_COLOR)
                            )
                            setFooterButton(R.string.btn_answer, viewModel.currentGroup?.closed ?: false)
                        }

                        3 -> {

                            //再回答ガイド
                            footer?.setText(R.string.guide_reset)
                            footer?.setIcon(
                                R.string.ICON_app_symbol_mail,
                                ResourceLookup.getColorValue(this, SharedConstants.COMMON_TXT_BASE_COLOR)
                            )
                            setFooterButton(R.string.btn_answer, viewModel.currentGroup?.closed ?: false)
                        }
                    }

                    //回答ボタン
                    footer?.setButtonOnClickListener(ScheduleActionClickListener(this, 1))
                    footer?.visibility = View.VISIBLE
                }
            }
        } else {
            footer?.visibility = View.GONE
        }

        contentView2?.visibility = View.VISIBLE
        dismissLoading()

        //保留していたダイアログを表示
        pendingDialog?.let {
            it.show()
            pendingDialog = null
        }
    }

    /**
     * 共有ルームの表示
     * @param room ルーム情報
     */
    override fun onShareRoomLoaded(room: FirestoreChatRoomData?) {
        val fragment = infoFragment ?: return
        // The share room is drawn only into an info fragment whose view exists, is laid out and
        // has its schedule, and whose activity is alive and attached.
        if (!fragment.isViewCreated || !fragment.isLayoutReady || !fragment.isScheduleLoaded) return
        if (fragment.activity == null || fragment.requireActivity().isFinishing || fragment.isRemoving
            || fragment.isDetached || !fragment.isAdded) return

        val shareRoomView = fragment.requireView().findViewById<RelativeLayout>(R.id.view_share_room)
        // A null room hides the row and stops here.
        shareRoomView.visibility = if (room == null) View.GONE else View.VISIBLE
        if (room == null) return

        shareRoomView.setOnClickListener(ShareRoomClickListener(fragment, room))
        val nameText = fragment.requireView().findViewById<TextView>(R.id.txt_share_room)
        val iconImage = fragment.requireView().findViewById<ImageView>(R.id.img_share_room)
        val countText = fragment.requireView().findViewById<TextView>(R.id.txt_member_count)

        var character: AddressBookCharacterDto? = null
        // Ordinal 0 shows the partner's name and icon with the fixed one-to-one count; ordinal 1
        // shows the room name and member count, with the messenger icon when iconId is above 0 and
        // the owner's face otherwise. Any other ordinal leaves name and icon untouched.
        when (room.room.roomType.ordinal) {
            0 -> {
                character = fragment.listener?.findCharacter(room.room.partnerCid)
                ChatIconBinder.bindCharacterName(fragment.requireContext(), nameText!!, iconImage!!, character)
                countText.text = SharedConstants.ONE_TO_ONE_MEMBER_COUNT
            }

            1 -> {
                val chatRoom = room.room
                if (chatRoom.iconId > 0) {
                    ChatIconBinder.bindMessengerIcon(fragment.requireContext(), iconImage!!, room.room.iconId)
                } else {
                    character = fragment.listener?.findCharacter(chatRoom.ownerCid)
                    ChatIconBinder.bindCharacterFace(fragment.requireContext(), iconImage!!, character)
                }
                nameText.text = room.room.name
                countText.text = room.room.memberCount.toString()
            }
        }

        val countIcon = fragment.requireView().findViewById<QUANEFENAppIcon>(R.id.icon_member_count)
        // The count icon shows talk for TALK rooms and group for any other type.
        countIcon.setText(
            if (room.room.roomType == ChatRoomType.TALK) R.string.ICON_app_talk else R.string.ICON_app_group
        )
    }

    /**
     * 削除済みスケジュールの表示
     */
    override fun onScheduleDeleted(p0: ScheduleModel.Schedule) {

        // This turns drawerEnabled off through drawerShown, so the check below always hides the
        // drawer.
        drawerShown = false
        val drawer = findViewById<View>(R.id.drawer)

        //ドロワーの表示制御
        if (drawer != null) {
            if (!drawerShown) drawer.visibility = View.GONE else drawer.visibility =
                View.VISIBLE
        }

        contentView2?.visibility = View.GONE

        //フッター部分

        footer?.setIcon(
            R.string.ICON_app_symbol_alert_triangle, ResourceLookup.getColorValue(
                this,
                "ScheduleStatusIconCancelColor"
            )
        )

        footer?.setText(R.string.schedule_guide_deleted)
        footer?.setButtonLabel(R.string.btn_delete)
        // The footer offers deletion through the target listener while the content is hidden.
        footer?.setButtonOnClickListener(ScheduleTargetClickListener(this, p0, 0))
        footer?.visibility = View.VISIBLE

        //-----------------------------
        // 警告表示
        //-----------------------------
        //メッセージを作成
        val str = listOf(
            ResourceLookup.resolveString(this, "format_schedule_start", null, listOf(p0.startTime))
        )

        //詳細情報の設定
        val details: MutableMap<String, List<String>> = LinkedHashMap()
        details["MessageSub"] = str

        // The warning's sub message holds the formatted start time of the deleted schedule.
        showWarningWithDetails("Schedule_Details_Ng_Delete", details, null)
    }

    /**
     * プレゼンター取得
     */
    override fun getPresenter(): AddressBookViewModelBase{

        // The view model doubles as the address-book presenter.
        return viewModel
    }

    /**
     * 通報画面の表示
     */
    override fun openReport(member: ScheduleModel.Member) {

        val intent = Intent(this, ReportEditActivity::class.java)
        // Without a loaded group the report is launched with an empty id.
        val destinationId = viewModel.currentGroup?.scheduleId ?: ""
        intent.putExtra("ID", destinationId)
        intent.putExtra("SCHEDULE_MEMBER", member)

        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_bottom)

    }
    /**
     * URLアクセス
     * @param url URL
     */
    override fun openUrl(url:String) {

        super.openUrl(url)
    }




    /**
     * インテントの起動
     * @param intent　インテント
     */
    override fun launchIntent(intent: Intent) {

        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_bottom)
    }

    /**
     * スケジュールが存在しない場合の表示
     */
    override fun firestoreCall() {

        // A schedule that does not exist hides both content and footer and shows the blank warning
        // with its own listener.
        contentView2?.visibility = View.GONE
        footer?.visibility = View.GONE
        showWarningWithDetails("Schedule_Details_Blank", null, ScheduleDetailClickListener(this, 1))
    }

    /**
     * 変更有無を設定して画面を閉じる
     */
    override fun finishWithResult(scheduleChanged:Boolean) {
        // The flag is set before finish so that the result carries it.
        this.scheduleChanged = scheduleChanged
        finish()
        applyTransition(R.anim.slide_from_right, R.anim.hold)
    }

    /**
     * 回答画面の表示
     */
    override fun refresh() {

        // The answer screen is opened only for a loaded group and gets its title, times, memo,
        // ids, repeat data and the user's current answer.
        val table = viewModel.currentGroup ?: return
        val intent = Intent(this, ScheduleGroupResponseActivity::class.java)

        val info = ScheduleIntentData()

        info.title = table.title
        info.startDate = Date(table.startTime)
        info.endDate = Date(table.endTime)
        info.memo = table.memo
        info.scheduleId = table.scheduleId
        info.answer= myMembership
        info.repeatId= table.repeatId
        info.repeat=table.repeat
        intent.putExtra("INTENT_DATA", info)

        activityLauncher.launch(intent)
        applyExitAnimation(R.anim.slide_from_right)
    }

    /** The drawer menu is usable only while a loaded schedule is shown. */
    fun setMenuEnabled(enabled: Boolean) = setMenuItemVisible(enabled)

    fun setHeaderTitle(title: String) = setTitleText(title)

    fun dismissLoading() = hideLoadingView()

    /** Whether the drawer may open; a deleted schedule has none. */
    var drawerShown: Boolean
        get() = drawerEnabled
        set(value) {
            // There is no separate field; reading and writing go straight to drawerEnabled.
            drawerEnabled = value
        }
}

/**
 * Runs on each characters LiveData emission. It shows as many member faces as fit across the
 * member row, then refreshes the info tab's leader and comment and the members tab from the view
 * model.
 */
class MemberListHandler(val activity: ScheduleDetailActivity) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p1: Any?): Any {

        val members = p1 as List<*>?
        members.toString()
        // Called before viewModel.members is read for the members tab below.
        activity.viewModel.onMembersLoaded()

        val listSize = members!!.size

        // 依螢幕大小來決定最大人數
        val maxSize = Math.round((activity.findViewById<View>(R.id.menu_member_list).width - activity.findViewById<View>(R.id.icon_nav_members_list).width) / (activity.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)) / 40
        // With 12 members and maxSize 8, only the first 8 in emitted order reach the strip.
        val subList = if (listSize > maxSize) {
            members.subList(0, maxSize)
        } else {
            members
        }
        val adapter = activity.memberAdapter
        adapter?.submitMembers(subList)

        val infoFragment = activity.infoFragment
        infoFragment?.let{
            // The info tab is marked ready only once its detail exists; the leader and comment are
            // bound either way.
            if(it.detail != null)  {
                it.viewReady = true
            }
            it.bindLeader()
            it.bindComment()
        }
        val membersFragment = activity.membersFragment

        membersFragment?.let {
            val members = activity.viewModel.members
            // The members tab's groups are replaced only when it has a fill listener; its list is
            // refreshed either way.
            if (it.fillListener != null) {
                it.groups = members
            }
            it.refreshList()
        }

        return Unit
    }
}

/**
 * Adapts a MemberListHandler to a LiveData Observer. Equality and hash follow the wrapped handler,
 * so two wrappers around the same handler instance count as one observer.
 */
class LambdaObserver(handler: MemberListHandler) : Observer<Any?>, FunctionAdapter {
    val callback: (Any?) -> Any = handler

    override fun getFunctionDelegate(): Function1<Any?, Any> = callback

    override fun onChanged(p0: Any?) {
        // Each emission, null included, goes straight to the handler.
        callback.invoke(p0)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        return callback == other.getFunctionDelegate()
    }

    override fun hashCode() = callback.hashCode()
}
