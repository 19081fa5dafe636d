/*
 * Shows a confirmation screen for sending one retainer on one venture task, and reports back
 * whether the request went through. onCreate reads the retainer id, task id and push status from
 * the intent and looks up the retainer summary. It finds the matching task and fills the retainer
 * details, bag count, completion time, reward and required-parameter views. The confirm button
 * starts enabled, and each failed eligibility check disables it. The overridden CoinView callbacks
 * handle the later steps: picking a payment dialog from the wallet contents, routing to the shop
 * or to age verification, toggling progress, and closing with a result. finish always attaches the
 * VENTURE_REQUESTED flag, which closeWithResult sets to true just before finishing.
 */
package com.quanefen.sight.view

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import animation.ImageUtil
import animation.PortraitLoadAction
import animation.PortraitSuccessAction

import callback.ResultCallback

import app.menu.ConfirmDialog

import handlers.ActionClickListener
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.VentureRequestClickListener

import helpers.ListUtils

import imaging.ImageLoader

import app.listener.CoinView

import app.common.data.SightRepository

import app.dto2.AgeVerification

import app.presenter.VentureRequestPresenter

import app.db.repo.countStorageItems

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RequiredParamType
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import util001.framework.init.SharedConstants
import android.content.Intent

class VentureRequestConfirmActivity : BaseDrawerActivity(), CoinView {

    /**
     * Every exit path, including the back button, passes through here, so the caller always gets
     * RESULT_OK with the activity name and the current isVentureRequested value.
     */
    override fun finish() {
        val resultIntent = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "VentureRequestConfirmActivity")
        // The value is read at the moment finish runs, so any change to the flag must happen
        // before finish is called.
        resultIntent.putExtra("VENTURE_REQUESTED", isVentureRequested)
        setResult(android.app.Activity.RESULT_OK, resultIntent)

        super.finish()
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops when the activity is already finishing after the base setup, so no layout is
        // inflated and no views are looked up for a screen that is closing.
        if (isFinishing) return

        setContentView(com.square_enix.android_googleplay.ffxivcomapp_j.R.layout.activity_venture_request_confirm)

        setTitleRes(com.square_enix.android_googleplay.ffxivcomapp_j.R.string.v030_title)

        registerResultCallback(ResultCallback(13))

        // Every view below is looked up as nullable and used with safe calls, so a layout without
        // one of these ids leaves that section untouched instead of throwing.
        retainerDetails = findViewById<com.quanefen.sight.common.ui.app.SimpleRetainerDetails>(R.id.simple_retainer_details)

        expCapAlertView = findViewById<android.widget.LinearLayout>(R.id.view_exp_cap_alert)
        inAppStatusView = findViewById<android.widget.LinearLayout>(R.id.view_venture_status_inapp)
        inGameStatusView = findViewById<android.widget.LinearLayout>(R.id.view_venture_status_ingame)
        val ventureDetailIcon: android.widget.LinearLayout? = findViewById<android.widget.LinearLayout>(R.id.icon_venture_detail)
        completionDateView = findViewById<android.widget.LinearLayout>(R.id.view_completion_date)
        completionDateText = findViewById<android.widget.TextView>(R.id.txt_completion_date)
        ventureContextText = findViewById<android.widget.TextView>(R.id.txt_venture_context)
        rewardExpText = findViewById<android.widget.TextView>(R.id.txt_reward_exp)
        rewardItemImage = findViewById<android.widget.ImageView>(R.id.img_reward_item)
        rewardItemText = findViewById<android.widget.TextView>(R.id.txt_reward_item)
        requiredParamView = findViewById<android.widget.LinearLayout>(R.id.view_required_param)
        requiredParamText = findViewById<android.widget.TextView>(R.id.txt_require_param)
        requiredParamIcon = findViewById<com.quanefen.sight.common.ui.app.QUANEFENAppIcon>(R.id.icon_require_param)
        requiredParamLabel = findViewById<android.widget.TextView>(R.id.txt_require_param_label)
        stackText = findViewById<android.widget.TextView>(R.id.txt_stack)
        alertNotAvailableText = findViewById<android.widget.TextView>(R.id.txt_alert_not_available)

        val warning: com.quanefen.sight.common.ui.app.Warning? = findViewById<com.quanefen.sight.common.ui.app.Warning>(R.id.warning)

        footerView = (findViewById<android.view.View>(R.id.footer))

        // The confirm button is looked up inside the footer view rather than the whole layout, so
        // it stays null if the footer is missing.
        confirmButton = (footerView?.findViewById<com.quanefen.sight.common.ui.app.CommandButton>(R.id.btn_confirm))

        notificationSwitch = (findViewById<com.quanefen.sight.common.ui.app.SightSwitch>(R.id.switch_notification))
        notificationSwitch?.refresh()

        // The presenter is built with this activity, which implements CoinView, so it can call
        // back into the overridden methods below.
        ventureController = VentureRequestPresenter(this)

        retainerId = intent.getStringExtra("RETAINER_ID").toString()
        // When TASK_ID is absent, DEFAULT_TASK_ID (0) is used, so the lookup below only succeeds
        // if the summary holds a task with id 0.
        taskId = Integer.valueOf(intent.getIntExtra("TASK_ID", DEFAULT_TASK_ID))
        pushStatus = intent.getStringExtra("PUSH_STATUS").toString()

        if (retainerId != null) {
            val summary = retainerDataSource.getSummary(retainerId!!)
            var task: com.quanefen.sight.dto.response.RetainerVentureTask? = null

            // A missing summary iterates an empty list. Otherwise the first entry whose task id
            // equals taskId wins, and the loop stops there.
            for (entry in (summary?.requestTaskList ?: listOf())) {
                val candidateTaskId = entry.task.taskId
                if (taskId != null && candidateTaskId == taskId) {
                    task = entry.task
                    break
                }
            }
            var retainer = summary?.retainer

            // All three values are needed to fill the screen; if any is missing, the else branch
            // shows the general error and the screen stays unfilled.
            if (summary != null && task != null && retainer != null) {

                retainerDetails?.bind(summary.retainer, summary.isPendingTaskExists, summary.pendingTask)

                // 空き容量チェック
                val repository = SightRepository.INSTANCE
                // The maximum comes from the repository's category lookup by name, while the
                // current count comes from the stored "bag" items of the signed-in character.
                val maxStorage = repository.getCategoryIdByName("STORAGE_MAX_CHARACTER")
                val characterId = SightApplication.instance.getMyCharacterId()
                val bagCount = countStorageItems(characterId, "bag")
                val footer = footerView
                val view = footer?.findViewById<com.quanefen.sight.common.ui.app.QUANEFENTextView>(R.id.txt_count)
                // Shows the bag count and the maximum joined by the SharedConstants.SLASH separator, for example
                // 48 and 50.
                view?.text = "${bagCount}${SharedConstants.SLASH}${maxStorage}"
                // The colour switches when fewer than 2 slots are left. For example, max 50 with
                // 49 items leaves 1, which gives the SharedConstants.COMMON_TXT_WARNING_COLOR colour.
                val remaining = maxStorage - bagCount
                // The colour is set in both branches, so a reused view never keeps an earlier
                // warning colour.
                if (view != null) {
                    if (remaining < 2) {
                        view.setTextColor(com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.getColorValue(this, SharedConstants.COMMON_TXT_WARNING_COLOR))
                    } else {
                        view.setTextColor(com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.getColorValue(this, "ItemStatusTxtBaseColor"))
                    }
                }
                // 1. 必須パラメーター取得
                val requiredConditionParameter: com.quanefen.sight.dto.response.RequiredConditionParameter? = task.requiredConditionParameter
                // The task must carry a requiredConditionParameter; its type decides which of the
                // checks below applies.
                val paramType = com.quanefen.sight.dto.response.RequiredParamType.getParamType(requiredConditionParameter!!.type)
                // 参加可能フラグ
                setConfirmEnabled(true)
                // 2. 平均アイテムレベルチェック
                if (paramType == com.quanefen.sight.dto.response.RequiredParamType.AVG_ITEM_LEVEL) {
                    // For example, an average item level of 400 against a required value of 420
                    // disables the button. Equal values keep it enabled, because the test is
                    // strictly less than.
                    if (retainer.averageItemLevel!! < task.requiredConditionParameter?.value!!) {
                        //　条件に合致しない場合、決定ボタンを非活性
                        setConfirmEnabled(false)
                   }
                }
                // 3. 採集適正
                if (paramType == com.quanefen.sight.dto.response.RequiredParamType.ACQUISITION) {
                    // Same rule for the gathering stat: a retainer value below the required value
                    // disables confirmation, and an equal value passes.
                    if (retainer.acquisition!! < task.requiredConditionParameter?.value!!) {
                        //　条件に合致しない場合、決定ボタンを非活性
                        setConfirmEnabled(false)
                    }
                }
                // 4. 採集帰還チェック
                val contains = listOf(
                    "HARVESTER",
                    "MINER",
                    "FISHERMAN"
                ).contains(task.taskClassJobCategory)
                // Gathering categories need the task's isCollected flag. A false flag disables the
                // button even when the parameter checks pass, and no later step enables it again.
                if (contains) {
                    if (!task.isCollected) {
                        //　条件に合致しない場合、決定ボタンを非活性
                        setConfirmEnabled(false)
                    }
                }

                // 参加ボタンに設定
                confirmButton?.setOnClickListener(VentureRequestClickListener(this, 0))

                // Both status panels stay hidden on this screen. The date and parameter sections
                // start hidden and are shown again further down only when their data is filled.
                inAppStatusView?.visibility = android.view.View.GONE
                inGameStatusView?.visibility = android.view.View.GONE

                completionDateView?.visibility = android.view.View.GONE
                requiredParamView?.visibility = android.view.View.GONE

                // exp-capチェック
                if (retainer.exp > 0 && retainer.exp >= retainer.nextLevelExp) {
                    expCapAlertView?.visibility = android.view.View.VISIBLE
                } else {
                    expCapAlertView?.visibility = android.view.View.GONE
                }

                // 完了予定日時
                val allowContext: android.content.Context = this
                // Integer division picks the unit. For example, 7200 seconds gives 2 hours and the
                // plural hours key; 3599 seconds gives 0 hours and falls to minutes.
                val hours = task.taskEndTimeSeconds / 3600L
                val taskEndTimeName = if (hours > 0) {
                    // taskEndTimeSeconds が 1時間以上
                    val list = listOf(hours.toString())
                    com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.resolveWithDates(
                        allowContext,
                        if (hours > 1L) "format_time_after_hours" else "format_time_after_hour",
                        list,
                        null
                    )

                } else {
                    // taskEndTimeSeconds が 1時間未満
                    val minutes = task.taskEndTimeSeconds / 60L
                    // For example, 3599 seconds gives 59 minutes and the plural key. 90 seconds
                    // gives 1 minute and 30 seconds gives 0 minutes, and both of these use the
                    // singular key because neither is above 1.
                    val list = listOf(minutes.toString())
                    com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.resolveWithDates(
                        allowContext,
                        if (minutes > 1L) "format_time_after_minutes" else "format_time_after_minute",
                        list,
                        null
                    )
                }
                // The remaining seconds are turned into milliseconds and added to the current
                // clock. For example, 3600 seconds lands one hour from now, and that instant is
                // passed as the date argument of the format.
                val endTime = task.taskEndTimeSeconds * 1000 + System.currentTimeMillis()
                completionDateText?.text = com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.resolveWithDates(
                    this,
                    "venture_task_complete_time_format",
                    listOf(taskEndTimeName),
                    listOf(endTime))
                completionDateView?.visibility = android.view.View.VISIBLE

                // 依頼タイトル
                ventureContextText?.apply {
                    var taskName = task.taskName
                    val taskLevel: Int = task.taskLevel
                    // taskLevel is a non-null Int, so only the value 0 skips the template. For
                    // example, level 50 with name N becomes the venture_task_list_name template
                    // filled with lv "50" and name N.
                    if (!listOf(0, null).contains(taskLevel)) {
                        val map = HashMap<String, Any>()
                        map.put("lv", taskLevel.toString())
                        map.put("name", taskName)
                        taskName = com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.formatTemplate(
                            this@VentureRequestConfirmActivity,
                            "venture_task_list_name",
                            map
                        )
                    }
                    // The plain task name is shown when the level is 0, and the templated name
                    // otherwise.
                    this.text = taskName
                }
                // 報酬アイテムIcon
                val rewardImage = rewardItemImage
                val icon = task.reward.icon
                try {
                    // The loader call is inside try so that any exception while building or
                    // starting the request falls back to the placeholder drawable, which is also
                    // the placeholder during loading.
                    val request = ImageLoader.getInstance().load(icon)
                    request.setPolicy(3)
                    request.setPlaceholder(R.drawable.common_null)
                    request.into(
                        rewardImage,
                        ImageUtil.Listener.Combined(
                            PortraitSuccessAction(null),
                            PortraitLoadAction(icon, R.drawable.common_null, rewardImage, null)
                        )
                    )
                } catch (e: Exception) {
                    if (rewardImage != null) {
                        rewardImage.setImageResource(R.drawable.common_null)
                    }
                }
                // 報酬アイテム数
                if ((task.reward.quantity > 0)) {
                    // A quantity of 3 shows "3". A quantity of 0 or less hides the stack label
                    // entirely rather than showing 0.
                    stackText?.apply {
                        text = task.reward.quantity.toString()
                        visibility = android.view.View.VISIBLE
                    }
                } else {
                    stackText?.visibility = android.view.View.GONE
                }
                //報酬アイテム名称
                rewardItemText?.text = task.reward.name
                // 報酬経験値
                rewardExpText?.text = task.reward.exp.toString()
                // The colour is reset in both branches, so the text always matches the retainer's
                // current exp against nextLevelExp.
                rewardExpText?.apply {
                    // Unlike the cap alert above, this has no exp > 0 condition, so zero exp with
                    // a zero nextLevelExp still takes the SharedConstants.COMMON_TXT_CAUTION_COLOR colour.
                    if (retainer.exp >= retainer.nextLevelExp) {
                        // retainer.exp over exp cap
                        setTextColor(com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.getColorValue(this@VentureRequestConfirmActivity, SharedConstants.COMMON_TXT_CAUTION_COLOR))
                    }  else {
                        // retainer.exp less than exp cap
                        setTextColor(com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.getColorValue(this@VentureRequestConfirmActivity, SharedConstants.COMMON_TXT_BASE_COLOR))
                    }
                }

                // 3. 必須パラメータ
                val requiredType = RequiredParamType.getParamType(task.requiredConditionParameter!!.type)
                // 平均アイテムレベルまたは採集適正で条件がある場合のみ、パラメータを表示する。
                if (requiredType == RequiredParamType.AVG_ITEM_LEVEL || requiredType == RequiredParamType.ACQUISITION) {
                    // 現在のアシスタントのクラス
                    val classJobs = repository.getDetailTabs()!!
                    // The icon key comes from the first detail tab whose classJob equals the
                    // retainer's class.
                    val classJobEntry = classJobs.firstOrNull{it.classJob == retainer.classJob }
                    val key = "string"
                    val value = "ICON_${classJobEntry?.iconKey}"
                    // The resource is resolved by type "string" and the name built from the tab's
                    // icon key.
                    val resourceId = com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.getResourceId(key, value)

                    // The icon view takes a string resource id, and the label picks the item-level
                    // or gathering short text to match the parameter type.
                    requiredParamIcon?.setText(resourceId)
                    requiredParamLabel?.setText(
                        if (requiredType == RequiredParamType.AVG_ITEM_LEVEL) com.square_enix.android_googleplay.ffxivcomapp_j.R.string.retainer_status_item_level_short else com.square_enix.android_googleplay.ffxivcomapp_j.R.string.retainer_status_gathering_short
                    )
                    requiredParamText?.text = task.requiredConditionParameter?.value.toString()
                    // The value starts in the OK colour and the alert starts hidden. The checks
                    // below switch to the limit colour and show the alert only when the retainer
                    // falls short.
                    requiredParamText?.setTextColor(com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.getColorValue(this@VentureRequestConfirmActivity, "VentureParamTxtOkColor"))
                    requiredParamView?.visibility = android.view.View.VISIBLE
                    alertNotAvailableText?.visibility = android.view.View.GONE

                    // This repeats the comparison used for the button state above, so the warning
                    // and the disabled button always agree for item level.
                    if (requiredType == RequiredParamType.AVG_ITEM_LEVEL) {
                        if (retainer.averageItemLevel!! < task.requiredConditionParameter?.value!!) {
                            alertNotAvailableText?.visibility = android.view.View.VISIBLE
                            alertNotAvailableText?.setText(com.square_enix.android_googleplay.ffxivcomapp_j.R.string.warning_venture_invalid_param)
                            requiredParamText?.setTextColor(
                                com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.getColorValue(
                                    this@VentureRequestConfirmActivity,
                                    "VentureParamTxtLimitColor"
                                )
                            )
                        }

                    }
                    // This repeats the gathering comparison from above, so the warning and the
                    // disabled button agree.
                    if (requiredType == RequiredParamType.ACQUISITION) {
                        if (retainer.acquisition!! < task.requiredConditionParameter?.value!!) {
                            alertNotAvailableText?.visibility = android.view.View.VISIBLE
                            alertNotAvailableText?.setText(com.square_enix.android_googleplay.ffxivcomapp_j.R.string.warning_venture_invalid_param)
                            requiredParamText?.setTextColor(
                                com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.getColorValue(
                                    this@VentureRequestConfirmActivity,
                                    "VentureParamTxtLimitColor"
                                )
                            )
                        }
                    }
                }

                // 採集でCollected:falseの場合
                if (listOf("HARVESTER", "MINER", "FISHERMAN").contains(task.taskClassJobCategory)) {
                    // This runs after the parameter checks, so when both fail, this message
                    // replaces the invalid-param text in the same alert view.
                    if (!task.isCollected) {
                        //　check collected
                        alertNotAvailableText?.visibility = android.view.View.VISIBLE
                        alertNotAvailableText?.setText(com.square_enix.android_googleplay.ffxivcomapp_j.R.string.warning_venture_invalid_invalid)
                    }
                }


            } else {
                // Reached when the summary, the matching task or its retainer is missing; the
                // screen keeps its empty views.
                showInfo(SharedConstants.APP_ERROR_GENERAL, null)
            }
        }
        // The switch is hidden first and shown again only for a recognised push status.
        notificationSwitch?.visibility = android.view.View.GONE

        // "on" and "none" both start the switch checked, and "off" starts it unchecked.
        when (pushStatus) {
            "on" -> {
                notificationSwitch?.setChecked(true)
            }
            "off" -> {
                notificationSwitch?.setChecked(false)
            }
            "none" -> {
                notificationSwitch?.setChecked(true)
            }
            else -> {
                // Any other value returns early and leaves the switch hidden; nothing else in
                // onCreate follows this step.
                return
            }
        }
        notificationSwitch?.visibility = android.view.View.VISIBLE
    }

    /**
     *  決定ボタン活性／非活性のセット
     */
    fun setConfirmEnabled(enabled: Boolean) {
        // Enabled, clickable and alpha are set together, so a disabled button ignores taps and is
        // drawn at half opacity (0.5f) instead of full (1.0f).
        confirmButton?.isEnabled = enabled
        confirmButton?.isClickable = enabled
        confirmButton?.alpha = if (enabled) 1.0f else 0.5f
    }

    /**
     *  AgeVerificationへ遷移
     */
    override fun handleNavigation(body: AgeVerification?) {
        // A known birth date goes to the currency shop with the date as an extra. Without one, the
        // user is sent to age verification first. Either way the same slide-from-bottom animation
        // is applied.
        val verifiedAge = body?.birthDate
        if (verifiedAge != null) {
            val intent = android.content.Intent(this, CurrencyShopActivity::class.java)
            intent.putExtra(SharedConstants.EXTRA_BIRTH_DATE, verifiedAge);
            startActivity(intent)
        } else {
            val intent = android.content.Intent(this, AgeVerificationActivity::class.java)
            startActivity(intent)
        }
        applyExitAnimation(com.square_enix.android_googleplay.ffxivcomapp_j.R.anim.slide_from_bottom)
    }

    /**
     *   支払い確認ポップアップ表示
     */
    override fun showPaymentConfirm(currencyStatus: WalletResponse) {
        val repository = SightRepository.INSTANCE
        // The three branches are checked in order: held payment items first, then any coins, and
        // the empty-wallet message only when both are absent.
        if (currencyStatus.kupoNuts.isNotEmpty()) {
            //　支払いアイテムが所持
            val kupoNutsCount: Int = currencyStatus.kupoNuts.size
            // The point dialog shows how many entries the kupoNuts list holds, not a sum of any
            // amounts inside them.
            val alert = ConfirmDialog(this, repository.findMenuEntry("Venture_PayPoint_Confirm"), null)
            val content = layoutInflater.inflate(com.square_enix.android_googleplay.ffxivcomapp_j.R.layout.dialog242, alert.parent, false) as RelativeLayout
            val  txtPoint = content.findViewById<TextView>(R.id.txt_point)
            txtPoint.text = kupoNutsCount.toString()

            val stack = content.findViewById<TextView>(R.id.txt_stack)
            // Non-premium users get the NORMAL maximum key and premium users get the PREMIUM one;
            // the repository value for that key is shown as the stack limit.
            val roleAppName =
                if (!(applicationContext as SightApplication).isPremiumRole()) "PAYMENT_POINT_MAX_ROLE_NORMAL" else "PAYMENT_POINT_MAX_ROLE_PREMIUM"

            stack.text = repository.getCategoryId(roleAppName).toString()
            alert.listener = ButtonClickListener(this, 7)
            alert.addView(content)
            alert.show()
        } else {
            // 支払いアイテムが未所持　→  支払いコイン／支払いアイテムのないメッセージ
            if (currencyStatus.mogCoins.free > 0 || currencyStatus.mogCoins.paid > 0) {
                // Free and paid coins are added for display. For example, 100 free and 250 paid
                // show 350, formatted through NumberFormatter.
                val coinCount: Int = currencyStatus.mogCoins.free + currencyStatus.mogCoins.paid
                val alert = ConfirmDialog(this, repository.findMenuEntry("Venture_PayCoin_Confirm"), null)
                val content = layoutInflater.inflate(com.square_enix.android_googleplay.ffxivcomapp_j.R.layout.dialog241, alert.parent, false) as RelativeLayout
                val txtCoin = content.findViewById<TextView>(R.id.txt_coin)
                txtCoin .text = com.quanefen.sight.common.util.NumberFormatter.format(coinCount)
                alert.listener = VentureRequestClickListener(this, 1)
                alert.addView(content)
                alert.show()

            } else {
                //　支払いアイテムが未所持
                val alert = ConfirmDialog(this, repository.findMenuEntry("Venture_Request_Ng_Wallet_Empty"), null)
                // The empty-wallet dialog only adds its layout and a listener; no wallet values
                // are written into it.
                val content = layoutInflater.inflate(com.square_enix.android_googleplay.ffxivcomapp_j.R.layout.dialog243, alert.parent, false) as LinearLayout
                alert.listener = ActionClickListener(this, 8)
                alert.addView(content)
                alert.show()
            }
        }
    }

    /**
     *  依頼参加済みフラグ
     */
    var isVentureRequested  = false

    /**
     * 送出済み依頼参加の画面更新
     */
    override fun showSpinner(show: Boolean) {
        // true shows the progress bar and false returns to the content view.
        if (show) showProgressBar() else showContent()
    }

    /**
     * This restores the content and also dismisses any progress dialog, covering both ways
     * progress can be shown.
     */
    override fun hideProgress() {
        showContent()
        dismissProgressDialog()
    }

    /**
     * A change in the retainers is treated as a completed request and closes the screen with the
     * requested flag set.
     */
    override fun notifyRetainersChanged() {
        closeWithResult()
    }

    /**
     * Ends the screen after a successful request, with a hold and slide-to-right transition.
     */
    override fun closeWithResult() {
        // This must come before finish, because finish reads the flag to build the result intent.
        isVentureRequested = true
        finish()
        applyTransition(com.square_enix.android_googleplay.ffxivcomapp_j.R.anim.hold, com.square_enix.android_googleplay.ffxivcomapp_j.R.anim.slide_to_right)
    }


    companion object {
        /**
         * Fallback for a missing TASK_ID extra.
         */
        const val DEFAULT_TASK_ID = 0
    }


    /** 依頼データの取得元 */
    val retainerDataSource = ListUtils.createVentureRepository()

    /** 依頼先人ID */
    var retainerId: String? = null

    /**
     *  依頼TaskID
     */
    var taskId: Int? = null
    /**
     *  通知の有効化フラグ
     */
    var pushStatus: String? = null

    /**
     * Created in onCreate with this activity as its view.
     */
    var ventureController: VentureRequestPresenter? = null

    /**
     * 依頼者詳細
     */
    var retainerDetails: com.quanefen.sight.common.ui.app.SimpleRetainerDetails? = null

    /** 経験値キャッピング警告 */
    var expCapAlertView: android.widget.LinearLayout? = null
    /** 依頼中ステータス欄 */
    var inAppStatusView: android.widget.LinearLayout? = null
    /**
     * Hidden in onCreate, together with the in-app status panel.
     */
    var inGameStatusView: android.widget.LinearLayout? = null
    /** 完了予定日時 */
    var completionDateView: android.widget.LinearLayout? = null
    /**
     * Filled with the formatted completion text that combines the duration name and the computed
     * end time.
     */
    var completionDateText: android.widget.TextView? = null
    /** 依頼先タイトル */
    var ventureContextText: android.widget.TextView? = null
    /** 報酬経験値 */
    var rewardExpText: android.widget.TextView? = null
    /** 報酬アイテムIcon */
    var rewardItemImage: android.widget.ImageView? = null
    /** 報酬経アイテム数 */
    var stackText: android.widget.TextView? = null
    /** 報酬アイテムタイトル */
    var rewardItemText: android.widget.TextView? = null
    /** 必要パラメーター */
    var requiredParamView: android.widget.LinearLayout? = null
    /**
     * Shared by the parameter and collected warnings, so whichever check runs last decides its
     * text.
     */
    var alertNotAvailableText: android.widget.TextView? = null
    /**
     * Shows the required value in the OK colour, or the limit colour when the retainer falls
     * short.
     */
    var requiredParamText: android.widget.TextView? = null
    /**
     * Shows the class icon resolved from the retainer's detail tab.
     */
    var requiredParamIcon: com.quanefen.sight.common.ui.app.QUANEFENAppIcon? = null
    /**
     * Shows the item-level or gathering short label to match the parameter type.
     */
    var requiredParamLabel: android.widget.TextView? = null

    /** フッダー */
    var footerView: android.view.View? = null
    /**
     * Enabled or disabled only through setConfirmEnabled.
     */
    var confirmButton: com.quanefen.sight.common.ui.app.CommandButton? = null
    /**
     * Hidden unless pushStatus is a recognised value.
     */
    var notificationSwitch: com.quanefen.sight.common.ui.app.SightSwitch? = null


}
