/*
 * Shows one retainer's summary in an inflated layout: bind fills the name, class/job label and
 * icon, level, EXP, a parameter row and a pending-status row from a Retainer and an optional
 * PendingTask. init inflates the layout and caches the child views, so bind always runs after it.
 * bind can be called again for another retainer, since each visibility it toggles is set in both
 * branches. The class/job tab found in SightRepository decides the label, the icon and whether,
 * and which, parameter is shown. Text and colors are looked up by resource name through
 * ResourceLookup.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.quanefen.sight.dto.response.PendingTask
import com.quanefen.sight.dto.response.Retainer
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.menu.ClickDispatcher
import app.common.data.SightRepository
import unnamed.BillingRestrictionListener

class SimpleRetainerDetails(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Every view field is nullable because findViewById yields null when the layout lacks that id,
     * and every use below goes through a safe call.
     */
    var nameText: TextView?               // 名前
    var classJobText: TextView?           // ジョブ・クラス
    var classJobIcon: ImageView?          // ジョブ・クラスアイコン
    var levelText: TextView?              // レベル
    var levelCapText: TextView?           // レベル最大値
    var expText: TextView?                // EXP
    var nextExpText: TextView?            // 必要EXP
    var parameterCategoryText: TextView?  // パラメータカテゴリ(アイテムLv / Acquisition)
    var parameterText: TextView?          // パラメータ
    var expCapAlertIcon: QUANEFENAppIcon?    // EXPが次レベルの必要EXP以上の場合に表示されるアイコン
    var pendingStatusView: LinearLayout?  // 保留状態
    var additionalDetailsView: LinearLayout?          // 詳細情報
    var expandIcon: QUANEFENAppIcon?         // 詳細情報を出すかのやつのアイコン
    var subInfoView: NestedScrollView?

    var bound = false

    init {
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the lookups below search those children.
        var view = LayoutInflater.from(getContext()).inflate(R.layout.simple_retainer_details, this)
        nameText = view.findViewById(R.id.txt_name)
        classJobText = view.findViewById(R.id.txt_class_job)
        classJobIcon = view.findViewById(R.id.img_job_class)
        levelText = view.findViewById(R.id.txt_level)
        levelCapText = view.findViewById(R.id.txt_level_cap)
        expText = view.findViewById(R.id.txt_exp)
        nextExpText = view.findViewById(R.id.txt_next_exp)
        parameterCategoryText = view.findViewById(R.id.txt_parameter_category)
        parameterText = view.findViewById(R.id.txt_parameter)
        expCapAlertIcon = view.findViewById(R.id.icon_alert_exp_cap)
        pendingStatusView = view.findViewById(R.id.view_pending_status)
        additionalDetailsView = view.findViewById(R.id.view_additional_details)
        expandIcon = view.findViewById(R.id.icon_expand)
        subInfoView = view.findViewById(R.id.view_subinfo)
    }

    fun bind(retainer: Retainer, canShowStatus: Boolean, pendingTask: PendingTask?) {
        nameText?.text = retainer.retainerName

        // The class and job tabs are read from the game data on first use. A job with no
        // matching tab leaves detailTab null, which shows "--" and no icon and hides the parameter
        // row.
        var detailTab = SightRepository.getDetailTabs()!!.firstOrNull { tab -> tab.label == retainer.classJob }
        classJobText?.text = detailTab?.name ?: "--"
        classJobIcon?.setImageResource(detailTab?.let { tab -> ResourceLookup.getAttrId(context, tab.image) } ?: 0)

        levelText?.text = retainer.level.toString()
        // The level cap is passed as the only format argument to the named string resource.
        levelCapText?.text = ResourceLookup.resolveString(context, "retainer_status_level_cap", listOf(retainer.levelCap.toString()))
        var exp = retainer.exp
        var nextExp = retainer.nextLevelExp
        // The warning needs a positive requirement. For example, exp 1500 and nextExp 1200 warn,
        // while nextExp 0 never warns, even with exp 0.
        if (exp >= nextExp && nextExp > 0) {
            // 次のレベルの必要経験値以上の場合にレベルとEXPを警告色にする
            expCapAlertIcon?.visibility = View.VISIBLE
            levelText?.setTextColor(ResourceLookup.getColorValue(context, "CommonTxtCautionColor"))
            expText?.setTextColor(ResourceLookup.getColorValue(context, "CommonTxtCautionColor"))
        } else {
            expCapAlertIcon?.visibility = View.GONE
            levelText?.setTextColor(ResourceLookup.getColorValue(context, "ThemeWhiteColor"))
            expText?.setTextColor(ResourceLookup.getColorValue(context, "ThemeWhiteColor"))
        }
        // A negative EXP is shown as "-" rather than as a number, and the same applies to the
        // next-level EXP below.
        expText?.text = if (exp >= 0) exp.toString() else "-"
        nextExp = retainer.nextLevelExp
        nextExpText?.text = if (nextExp >= 0) nextExp.toString() else "-"

        // パラメータの設定。取れてないときは表示しないようにする
        if (detailTab == null) {
            parameterCategoryText?.visibility = View.GONE
            parameterText?.visibility = View.GONE
        } else {
            parameterCategoryText?.visibility = View.VISIBLE
            parameterText?.visibility = View.VISIBLE
            var subDetailTab: Int? = detailTab.role?.key
            // A role key of 0 selects the gathering label with the acquisition value. A null role
            // or any other key selects item level.
            if (subDetailTab != null && subDetailTab == 0) {
                parameterCategoryText?.text = ResourceLookup.resolveString(context, "retainer_status_gathering", null)
                parameterText?.text = retainer.acquisition.toString()
            } else {
                parameterCategoryText?.text = ResourceLookup.resolveString(context, "retainer_status_item_level", null)
                parameterText?.text = retainer.averageItemLevel.toString()
            }
        }

        // 詳細情報を見せるエリアのクリックイベントを設定
        additionalDetailsView?.setOnClickListener(BillingRestrictionListener(this, 3))

        // 保留タスクがある場合は保留状態を表示する
        if (canShowStatus && pendingTask != null) {
            pendingStatusView?.visibility = View.VISIBLE
            // The listener holds the PendingTask passed to this bind call.
            pendingStatusView?.setOnClickListener(ClickDispatcher(0, pendingTask, this))
        } else {
            pendingStatusView?.visibility = View.GONE
        }
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
