/*
 * Shows a pull-to-refresh list of fellowship recruitments, loads it through
 * FellowshipRecruitingPresenter, and takes the results back through onRecruitmentsLoaded and
 * showError. onCreate builds all of the UI once: the main list, a five-entry sort dialog, and a
 * full-screen refine dialog with keyword-target radio rows, an activity NumberPicker and language
 * checkboxes. It then runs a first search sorted by recommend. The sort choice (selectedOption)
 * and the refine state (afterSearch, KeywordSearchWord, searchKeywordIndex, selectedActivity,
 * searchLanguages) live in fields that outside click listeners reach through the accessors at the
 * end, and searchRecruitments turns them into query parameters. Joined IDs come from
 * JoinedFellowshipStore and are read again on every resume after the first, so the rows can show
 * new joins.
 */
package com.quanefen.sight.view

import app.ui.adapter.ListController
import app.ui.adapter.SettingListAdapter
import app.ui.adapter.SettingListAdapter.Setting
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animation.ActionCallback
import animation.ErrorHandler
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.quanefen.listener.EventDispatcher
import app.dto2.Recruitment
import filter.FilterRowClickListener
import app.ui.handlers.FellowshipRefineDialogClickListener
import app.ui.handlers.ActivityPickerConfirmListener
import app.ui.handlers.FellowshipRecruitingClickListener
import app.ui.handlers.FellowshipRecruitingSelectListener
import app.ui.handlers.ResetPickerClickListener
import app.ui.handlers.ReviewClickListener
import app.ui.handlers.SectionToggleListener
import java.io.Serializable
import app.key.CircleActivity
import app.listener.HistoryView
import app.menu.ClickDispatcher
import app.presenter.FellowshipRecruitingPresenter
import app.db.repo.GameDataRepository
import app.db.repo.JoinedFellowshipStore
import unnamed.ViewClickDispatcher
import util001.framework.init.SharedConstants
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.content.ContextCompat

/**
 * フェローシップメンバー募集画面
 */
class FellowshipRecruitingActivity : BaseDrawerActivity(), HistoryView,
    ListController.RecruitmentClickListener {
    companion object {
        const val INITIAL_INDEX = 0
    }

    /** 参加上限数 */
    var joinLimit = 0
    /** フェローシップメンバー募集リスト */
    var fellowshipRecruitmentList: RecyclerView? = null
    /** フェローシップメンバー募集リストアダプター */
    var adapter: ListController? = null
    /** フェローシップメンバー募集検索 */
    var fellowEntrySearchClient: FellowshipRecruitingPresenter? = null

    /** プルダウン */
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /** 絞り込みボタン */
    var filterButton: QUANEFENAppIcon? = null
    /** 検索上限超過アイコン */
    var searchOverIcon: QUANEFENAppIcon? = null
    /** 検索件数 */
    var searchCountText: TextView? = null
    /** 並べ替え名 */
    var searchNameText: TextView? = null


    /** 降順アイコン */
    var descendingIcon: AppCompatTextView? = null
    /** 昇順アイコン */
    var ascendingIcon: AppCompatTextView? = null

    /** フェローシップメンバー募集リスト */
    var emptryList: List<Recruitment>? = null

    /** 参加済みフェローシップメンバー募集ID */
    var pracitipantFellowshipId: List<String> = emptyList()

    /** 並べ替えオプションリスト */
    var list = ArrayList<Setting>()

    /** 詳細検索の表示ダイアログ */
    var mSearchDialog: SearchDialog? = null

    /** InputMethodManager */
    var mInput: InputMethodManager? = null
    /** ポップアップ画面 */
    var mPickerDialog: AlertDialog? = null
    /** ポップアップ画面項目 */
    var pikerLayout: LinearLayout? = null
    /** 選択画面 */
    var mPicker: NumberPicker? = null

    /** 検索対象リスト */
    var filterList = ArrayList<FilterRow>()
    /** キーワード */
    var keyword: TextInput? = null
    /** 活動情報リスト */
    var mActivityColumns: Map<Int, CircleActivity> = emptyMap()

    /** 選択中の対象のインデックス */
    var selectedKeywordIndex: Int = 0
    /** 絞り込みに使う活動情報 */
    var selectedActivity: Int = 0

    /** 選択中の言語 */
    var mLanguages: MutableList<String> = ArrayList()
    /** 絞り込みに使う言語 */
    var searchLanguages: List<String> = ArrayList()

    /** 選択中の並べ替えオプション */
    var selectedOption: Setting? = null

    /** 詳細検索後の場合 */
    var afterSearch = false
    /** Activityのインスタンスが生成されてから一度目のonResumeメソッドの場合 */
    var firstOnResume = true

    /** キーワード検索ワード */
    var KeywordSearchWord = ""
    /** 絞り込みに使う対象のインデックス */
    var searchKeywordIndex = 0
    /** 選択中の活動情報のID */
    var selectActivityId = 0

    /** 引っ張って更新のリスナー */
    val onRefreshListener = EventDispatcher(this, 9)

    /**
     * 参加済みのフェローシップかどうか
     */
    override fun hasJoined(orgId: String): Boolean {
        // The list rows ask this for each organization ID; the list is the one last read in
        // onCreate or onResume, so rows drawn after a return to this screen use the refreshed IDs.
        return pracitipantFellowshipId.contains(orgId)
    }

    /**
     * このアクティビティの状態に基づいて、ツールバー ボタン アイコンの着色を更新します。
     *
     * @param activated 必要な着色が有効になっているかどうか
     */
    fun updateToolBarButtons(activated: Boolean) {
        // The attribute name depends on the state; ResourceHelper.getAttrId maps it to the id that
        // ContextCompat.getColor then turns into the tint color.
        val colorId = ResourceHelper.getAttrId(
            this,
            if (activated) SharedConstants.FILTER_ON_COLOR_ATTR else "CommonFilterButtonBgBaseOFFColor"
        )
        // Returns without doing anything if onCreate has not assigned filterButton yet, or if the
        // button has no background.
        val button = filterButton ?: return

        // ボタンの背景ドローアブルを着色します。
        // 背景が <レイヤー リスト> の場合は item_tint レイヤーを着色します。
        val backgroundDrawable = button.background ?: return
        // mutate() gives this button its own drawable state, so the tint does not carry over to
        // other views that share the same drawable resource.
        val mutateDrawable = backgroundDrawable.mutate()
        // For a layer list, only the layer with id item_tint is tinted and the other layers keep
        // their colors; if there is no such layer, the whole mutated drawable is tinted.
        val tintTarget =
            if (backgroundDrawable is LayerDrawable) {
                val selectedItem =
                    (mutateDrawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                selectedItem ?: mutateDrawable
            } else {
                mutateDrawable
            }
        DrawableCompat.setTint(tintTarget, ContextCompat.getColor(this,
            colorId
        ))
        // Redraws so the new tint shows at once.
        button.invalidate()
    }

    /**
     * Hides the list, resets the count text and shows an inline warning whose retry action runs
     * searchRecruitments again with the current sort and refine state. Only the server error names
     * listed here also go to the base activity's error handling; any other name stops after the
     * inline warning. For example, SERVER_ERROR_SESSION_INVALID reaches super.showError, and an
     * unlisted name does not.
     */
    override fun showError(
        throwable: Throwable,
        callback: ActionCallback
    ) {
        swipeRefreshLayout?.visibility = View.GONE
        searchCountText?.setText(SharedConstants.EMPTY_COUNT_TEXT)
        showWarningWithDetails(
            "Fellow_Recruit_Ng",
            null
        ) { searchRecruitments() }
        when (ErrorHandler.getErrorName(throwable)) {
            "SERVER_ERROR_API_OLD_VERSION",
            "SERVER_ERROR_CHARACTER_RENAME",
            "SERVER_ERROR_SERVER_UNAVAILABLE",
            "SERVER_ERROR_REGION_UNAVAILABLE",
            "SERVER_ERROR_COMMON_INTERNAL", "SERVER_ERROR_SESSION_INVALID", "SERVER_ERROR_SERVICE_UNAVAILABLE", "SERVER_ERROR_TOKEN_INVALID", "SERVER_ERROR_CHARACTER_INVALID", "SERVER_ERROR_ACCOUNT_INVALID", "SERVER_ERROR_ROLE_INVALID" -> {
                super<BaseDrawerActivity>.showError(throwable, callback)
            }

            else -> return
        }
    }

    /**
     * Keeps the list for openRecruitmentDetail, then shows either the empty state or the populated
     * list. On an empty result the adapter keeps its previous items while the swipe layout is
     * hidden. The warning key depends on afterSearch: Fellow_Search_Blank after a refine search,
     * Fellow_Recruit_Blank otherwise.
     */
    override fun onRecruitmentsLoaded(entryList: List<Recruitment>) {
        emptryList = entryList

        if (entryList.size <= 0) {
            swipeRefreshLayout?.visibility = View.GONE
            searchCountText?.setText(SharedConstants.EMPTY_COUNT_TEXT)
            searchOverIcon?.visibility = View.INVISIBLE
            showWarningWithDetails(
                if (!afterSearch) "Fellow_Recruit_Blank" else "Fellow_Search_Blank",
                null,
                null
            )
            fellowshipRecruitmentList?.scrollToPosition(0)
            return
        }

        swipeRefreshLayout?.visibility = View.VISIBLE
        hideWarning()

        // The count text is the number of loaded entries; the empty and error paths set
        // SharedConstants.EMPTY_COUNT_TEXT instead.
        searchCountText?.text = entryList.size.toString()
        adapter?.setItems(entryList)

        // 100 or more entries plays the limit announcement and shows the over-limit icon; for
        // example, 99 entries hide the icon and 100 show it.
        if (entryList.size >= 100) {
            showAnnouncementByKey("Fellow_Search_Limit", null)
            announcementController.play()
            searchOverIcon?.visibility = View.VISIBLE
        } else {
            searchOverIcon?.visibility = View.INVISIBLE
        }

        // Every load that has results returns to the top of the list.
        fellowshipRecruitmentList?.scrollToPosition(0)
    }

    /**
     * This only clears the pull-to-refresh spinner; the active flag is not read.
     */
    override fun setRefreshing(active: Boolean) {
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * 呼び出し元に結果を返して画面を終了する
     */
    override fun finish() {
        // Every exit returns RESULT_OK with this screen's name under EXTRA_CALLER, so the calling
        // screen can tell where the result came from.
        val resultToFinish = Intent()
        resultToFinish.putExtra(SharedConstants.EXTRA_CALLER, "FellowshipRecruitingActivity")
        setResult(RESULT_OK, resultToFinish)
        super.finish()
    }

    /**
     * フェローシップメンバー募集詳細画面に遷移する
     * @param position position
     */
    override fun openRecruitmentDetail(position: Int) {
        // The detail screen gets the whole last loaded list plus the tapped position, so it can
        // look up the entry itself; emptryList is null until the first load.
        val intent = Intent(this, FellowshipRecruitingDetailActivity::class.java)
        // インデックス番号付き
        intent.putExtra("RECRUITING_INDEX", position)
        intent.putExtra("RECRUITMENTS_LIST", emptryList as Serializable?)
        this.startActivity(intent)

        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * Builds everything in this order: joined IDs and the join limit, the main list, the sort
     * dialog, the refine dialog, the filter button, the presenter, and then the first search. The
     * presenter is created only just before that search; searchRecruitments returns early while it
     * is null.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate may already have finished the activity; nothing is inflated in that
        // case.
        if (isFinishing) return

        setContentView(R.layout.activity_fellowship_recruiting)

        // 参加済みフェローシップメンバー募集のリストを取得
        pracitipantFellowshipId =
            JoinedFellowshipStore.readRowFellowshipsId()

        // 参加上限数を取得
        joinLimit = SightRepository.instance.getCategoryId("FELLOWSHIP_JOIN_LIMIT")

        // 検索上限超過アイコン
        searchOverIcon =
            findViewById<QUANEFENAppIcon>(R.id.icon_search_orver)
        // 検索件数
        searchCountText =
            findViewById<TextView>(R.id.txt_search_count)

        // 募集リスト
        fellowshipRecruitmentList =
            findViewById<RecyclerView>(R.id.recycler_fellowship_recruiting)
        fellowshipRecruitmentList?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }
        // This activity is passed in both positions; it implements
        // ListController.RecruitmentClickListener, which supplies openRecruitmentDetail and
        // hasJoined to the rows.
        adapter = ListController(this, this)
        fellowshipRecruitmentList?.adapter = adapter

        // pull-to-refresh
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh)
        swipeRefreshLayout!!.setOnRefreshListener(onRefreshListener)

        // dismiss the input mode
        mInput = getSystemService(
            INPUT_METHOD_SERVICE) as InputMethodManager

        // 並べ替え名
        searchNameText =
            findViewById<TextView>(R.id.txt_search_name)
        // 降順アイコン
        descendingIcon =
            findViewById<AppCompatTextView>(R.id.icon_descending)
        // 昇順アイコン
        ascendingIcon =
            findViewById<AppCompatTextView>(R.id.icon_ascending)

        // 並べ替えオプション
        list = ArrayList()

        // The list index, the Setting id and its second value are equal for every option: 0 none
        // (sent as recommend), 1 and 2 member count descending and ascending, 3 and 4 start date
        // descending and ascending. searchRecruitments and updateSortIcons decide by that id.
        list.add(
            0, Setting(
                getString(R.string.c151_sort_option_none),
                0, 0
            )
        )
        list.add(
            1, Setting(
                getString(R.string.c151_sort_option_member_descend),
                1, 1
            )
        )
        list.add(
            2, Setting(
                getString(R.string.c151_sort_option_member_ascend),
                2, 2
            )
        )
        list.add(
            3, Setting(
                getString(R.string.c151_sort_option_date_descend),
                3, 3
            )
        )
        list.add(
            4, Setting(
                getString(R.string.c151_sort_option_date_ascend),
                4, 4
            )
        )

        // デフォルト選択
        selectedOption = list[0]

        // The sort dialog is built once and kept; the selection listener and the sub-header toggle
        // both receive this same dialog instance.
        val adb: AlertDialog.Builder = AlertDialog.Builder(this)
        val dar = layoutInflater.inflate(R.layout.dialog_setting, null)
        val lll = dar as LinearLayout
        adb.setView(lll)
        val ad: AlertDialog = adb.create()
        // A transparent window background lets only the inflated layout's own shape show.
        ad.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // タイトル
        val title: TextView = lll.findViewById(R.id.txt_title)
        title.setText(R.string.c151_sort_title)

        // 選択項目のリスト
        val rlay = lll.findViewById<RecyclerView>(R.id.recycler_setting)
        rlay.setNestedScrollingEnabled(false)
        rlay.layoutManager =
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL, false
            )
        // selectedOption was just set to list[0], so this block always runs here, and the adapter
        // starts with the "none" option as its current selection.
        selectedOption?.let {
            val adapter2 = SettingListAdapter(
                this, it,
                FellowshipRecruitingSelectListener(
                    ad,
                    this@FellowshipRecruitingActivity
                )
            )
            rlay.setAdapter(adapter2)
            adapter2.setItems(list)

            // ヘッダーボタン
            val subHeader = findViewById<RelativeLayout>(R.id.layout_sub_header)
            subHeader.setOnClickListener(
                SectionToggleListener(
                    2,
                    this@FellowshipRecruitingActivity,
                    ad,
                    adapter2
                )
            )
        }

        // 並べ替えアイコンの表示を変更
        updateSortIcons()

        // SearchDialog is an inner class so its touch handler can reach mInput; requestFeature
        // must run before setContentView below, as Android requires.
        mSearchDialog = SearchDialog(this)
        val window = mSearchDialog!!.window
        if (window != null) {
            mSearchDialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            mSearchDialog?.window?.attributes?.windowAnimations = R.style.App_Animation_SlideFromBottom
            mSearchDialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // ダイアログを表示
        mSearchDialog?.setContentView(R.layout.dialog_fellowship_refine_search)

        // タイトルを設定
        val dialogTitle = mSearchDialog?.findViewById<View>(R.id.txt_title) as TextView
        dialogTitle.setText(R.string.c152_title)

        // 閉じるボタン
        mSearchDialog?.findViewById<View>(R.id.btn_close)
            ?.setOnClickListener(
                FellowshipRefineDialogClickListener(
                    this, 0
                )
            )

        // 戻るボタンは非表示
        mSearchDialog?.findViewById<View>(R.id.btn_previous)
            ?.visibility = View.GONE
        // 閉じるボタンは表示
        mSearchDialog?.findViewById<View>(R.id.btn_close)
            ?.visibility = View.VISIBLE

        // 貼り付けアイコン
        mSearchDialog?.findViewById<View>(R.id.icon_paste)
            ?.setOnClickListener(
                FellowshipRecruitingClickListener(this, 0)
            )

        // 対象
        filterList = ArrayList<FilterRow>()
        // Each FilterRow's index equals its position in filterList, so searchRecruitments can use
        // searchKeywordIndex directly as a list position; keywordType is the value sent as the
        // keywordType parameter, for example "leaderCharacterName" for index 2.
        filterList.add(
            FilterRow(
                R.id.layout_target_fellowship,
                R.id.radio_target_fellowship, 0, "name"
            )
        )
        filterList.add(
            FilterRow(
                R.id.layout_target_recruiter,
                R.id.radio_target_recruiter, 1, "recruiterCharacterName"
            )
        )
        filterList.add(
            FilterRow(
                R.id.layout_target_master,
                R.id.radio_target_master, 2, "leaderCharacterName"
            )
        )
        filterList.add(
            FilterRow(
                R.id.layout_target_comment,
                R.id.radio_target_comment, 3, "comment"
            )
        )

        // Both the row layout and its radio button get a listener, and each listener is given the
        // FilterRow it belongs to.
        for (i in filterList.indices) {
            (mSearchDialog?.findViewById<View>(filterList[i].layoutId) as LinearLayout)
                .setOnClickListener(
                    FilterRowClickListener(
                        3, this, filterList[i]
                    )
                )

            (mSearchDialog?.findViewById<View>(filterList[i].radioId) as RadioButton)
                .setOnClickListener(
                    ClickDispatcher(
                        10, this,
                        filterList[i]
                    )
                )
        }

        // 活動情報
        mActivityColumns =
            GameDataRepository.loadEntryMap()
        val inflater = layoutInflater
        pikerLayout = inflater.inflate(
            R.layout.picker_fellowship_refine_activity,
            null
        ) as LinearLayout
        val builder = AlertDialog.Builder(this)
        builder.setView(pikerLayout)
        mPickerDialog = builder.create()
        mPickerDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // リスト作成
        val activityList = arrayOfNulls<String>(mActivityColumns.size)
        // Labels are placed by each CircleActivity's key, so the keys must run exactly from 0 to
        // size-1; a key at or above the map size throws ArrayIndexOutOfBoundsException, and a gap
        // leaves a null label. For example, five activities keyed 0 to 4 fill every slot.
        for (column in mActivityColumns.values) {
            activityList[column.key] = column.name
        }
        mPicker = pikerLayout?.findViewById<NumberPicker>(R.id.picker_name)
        mPicker?.minValue = 0
        mPicker?.maxValue = activityList.size - 1
        mPicker?.displayedValues = activityList
        // No wrap-around at the ends; FOCUS_BLOCK_DESCENDANTS keeps the picker's inner text field
        // from taking focus, so its value can't be typed in.
        mPicker?.wrapSelectorWheel = false
        mPicker?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        mSearchDialog?.findViewById<View>(R.id.layout_activity)
            ?.setOnClickListener(ResetPickerClickListener(this))
        pikerLayout?.findViewById<View>(R.id.button_picker_ok)
            ?.setOnClickListener(
                ActivityPickerConfirmListener(
                    this
                )
            )
        val title2 = mSearchDialog?.findViewById<View>(R.id.txt_select_activity) as TextView
        // selectActivityId is still 0 here, so the label shows the activity keyed 0, or empty text
        // if there is none.
        val activity = mActivityColumns[selectActivityId]
        title2.text = activity?.name

        // 言語
        searchLanguages = ArrayList()
        // Each call links one row and its checkbox to a language code kept in mLanguages.
        bindLanguageCheckbox(R.id.layout_lang_j, R.id.chk_j, "ja")
        bindLanguageCheckbox(R.id.layout_lang_e, R.id.chk_e, "en")
        bindLanguageCheckbox(R.id.layout_lang_f, R.id.chk_f, "fr")
        bindLanguageCheckbox(R.id.layout_lang_d, R.id.chk_d, "de")

        // この条件で絞り込むボタン
        mSearchDialog?.findViewById<View>(R.id.btn_refine)
            ?.setOnClickListener(ViewClickDispatcher(this, 17))

        // フェローシップメンバーを募集するボタン
        findViewById<View>(R.id.btn_recruit)
            ?.setOnClickListener(
            FellowshipRefineDialogClickListener(
                this, 1
            )
        )

        filterButton = findViewById<QUANEFENAppIcon>(R.id.btn_filter)
        filterButton?.setOnClickListener(
            FellowshipRecruitingClickListener(this, 1)
        )

        // 初期状態のツールバー ボタンの着色を設定します。
        updateToolBarButtons(false)

        // 画面タイトルを設定
        setTitleRes(R.string.c151_title)

        fellowEntrySearchClient = FellowshipRecruitingPresenter(this)

        // selectedOption is still list[0], so sIndex is 0 and the first request is recommend/asc
        // with the refine flag false and no languages; this mapping is the same as in
        // searchRecruitments.
        val sIndex = selectedOption?.id ?: 0

        var order:String
        var keyword = ""

        when (sIndex) {
            0 -> {
                order = "asc"
                keyword = "recommend"
            }

            1, 3 -> {
                order = "desc"
                keyword = if (sIndex == 1)  "memberCount" else "startedAt"
            }

            2, 4 -> {
                order = "asc"
                keyword = if (sIndex == 2)  "memberCount" else "startedAt"
            }

            else -> {
                order = "asc"
                keyword = "recommend"
            }
        }

        val keywordParam = HashMap<String, String>()
        keywordParam["order"] = order
        val languageParam = listOf<String>()

        fellowEntrySearchClient!!.searchFellowship(
            keyword,
            false,
            keywordParam,
            languageParam
        )

        // Warns once on open if the joined count has already reached the limit; for example, a
        // limit of 3 with 3 joined IDs shows the toast.
        if (pracitipantFellowshipId.size >= joinLimit) {
            ToastUtil.showToastWithOffset(
                400,
                getString(R.string.message_fellowship_joined_limit)
            )
        }
    }

    /**
     * この画面に戻ってきた場合、参加済みのフェローシップメンバー募集IDのリストを更新
     * 募集画面に参加したフェローシップメンバー募集があったときに、ボタンの表示を参加済みにするため
     */
    public override fun onResume() {
        super.onResume()

        // onCreate has just read the IDs, so the first resume skips this; later resumes read them
        // again and redraw the rows without a new search.
        if (!firstOnResume) {
            // 参加済みフェローシップIDを再取得
            pracitipantFellowshipId =
                JoinedFellowshipStore.readRowFellowshipsId()

            // フェローシップメンバー募集リストを再描画
            adapter?.notifyDataSetChanged()
        } else {
            firstOnResume = false
        }
    }

    /**
     * 絞込条件のクリック
     * @param row フィルターアイテム
     */
    fun selectFilterRow(row: FilterRow) = onFilterRowClick(row)

    /** Pull-to-refresh runs the current search again. */
    fun reloadRecruiting() = searchRecruitments()

    /**
     * Handles the radio buttons as a group by hand: only the row with the matching index is
     * checked. selectedKeywordIndex records the dialog's choice, but searchRecruitments reads
     * searchKeywordIndex, not this field.
     */
    fun onFilterRowClick(row: FilterRow) {
        for (i in filterList.indices) {
            if (row.index == filterList[i].index) {
                // チェックを付ける
                (mSearchDialog?.findViewById<View>(filterList[i].radioId) as RadioButton).isChecked =
                    true
                this.selectedKeywordIndex = filterList[i].index

            } else {
                // チェックを消す
                (mSearchDialog?.findViewById<View>(filterList[i].radioId) as RadioButton).isChecked =
                    false
            }
        }
    }

    /**
     * 言語チェックボックスの設定
     */
    fun bindLanguageCheckbox(layoutId: Int, chkId: Int, language: String) {
        (mSearchDialog?.findViewById<View>(layoutId) as View).setOnClickListener(
            ReviewClickListener(
                chkId, 0, this
            )
        )
        (mSearchDialog?.findViewById<View>(chkId) as CheckBox).setOnClickListener { v ->
            val isChecked = (v as CheckBox).isChecked
            // mLanguages acts as a set in the order boxes were checked: a code is added only if
            // absent and removed only if present. For example, checking en then ja gives [en, ja].
            if (!isChecked) {
                // チェックを外す
                if (mLanguages.contains(language)) {
                    val index = mLanguages.indexOf(language)
                    mLanguages.removeAt(index)
                }
            } else {
                if (!mLanguages.contains(language)) {
                    mLanguages.add(language)
                }
            }
        }
    }

    /**
     * 条件絞り込み
     */
    fun searchRecruitments() {
        // Does nothing until onCreate has created the presenter, for example when a retry fires
        // before that.
        if (fellowEntrySearchClient == null) return

        // The loop body runs once; both paths end in break.
        while (true) {
            val sortOptionIndex = selectedOption?.id ?: 0

            val order:String
            var keyword = ""

            // Maps the sort id to a sort field and direction: for example, id 3 gives desc and
            // startedAt, and id 2 gives asc and memberCount. This keyword is the sort field passed
            // first to the presenter, separate from the typed search text.
            when (sortOptionIndex) {
                0 -> {
                    order = "asc"
                    keyword = "recommend"
                }

                1, 3 -> {
                    order = "desc"
                    keyword = if (sortOptionIndex == 1)  "memberCount" else "startedAt"
                }

                2, 4 -> {
                    order = "asc"
                    keyword = if (sortOptionIndex == 2)  "memberCount" else "startedAt"
                }

                else -> {
                    order = "asc"
                    keyword = "recommend"
                }
            }

            val orderAndSort = HashMap<String, String>()
            orderAndSort["order"] = order

            // Without a refine search, only the order is sent with the flag false and no
            // languages, so any filled-in refine conditions are ignored.
            if (!afterSearch) {
                fellowEntrySearchClient!!.searchFellowship(
                    keyword,
                    false,
                    orderAndSort,
                    listOf<String>()
                )
                break
            }

            // searchKeywordIndex must be 0 to 3 to index filterList; it is read even when no
            // search text is set.
            val stype = filterList[searchKeywordIndex].keywordType

            val kt = KeywordSearchWord
            val ac = selectedActivity
            val lg = searchLanguages

            // keywordType and keyword are sent only together, when the text is non-empty; activity
            // 0 means no activity filter and is left out. Example: text "abc", index 3, activity
            // 0, no languages gives order, keywordType=comment and keyword=abc, with the flag
            // true.
            if (kt.isNotEmpty()) orderAndSort["keywordType"] = stype
            if (kt.isNotEmpty()) orderAndSort["keyword"] = kt
            if (ac != 0) orderAndSort["activity"] = ac.toString()

            // The flag is true when at least one refine condition is set; if afterSearch is on but
            // nothing is set, the request matches the plain one.
            val x = kt.isNotEmpty() || ac != 0 || lg.isNotEmpty()
            fellowEntrySearchClient!!.searchFellowship(
                keyword,
                x,
                orderAndSort,
                lg
            )
            break
        }
    }

    /**
     * 行
     * @param layoutId        行ID
     * @param radioId         選択ID
     * @param index           項目のインデックス
     * @param keywordType     キーワード種別
     */
    class FilterRow(val layoutId: Int, val radioId: Int, val index: Int, val keywordType: String)

    /** 詳細検索の場合の表示ダイアログ */
    inner class SearchDialog(context: Context) : Dialog(context, R.style.App_Dialog_Activity) {
        /**
         * A touch that reaches the dialog itself, not one consumed by a child view, hides the
         * keyboard for the focused view; the event is always reported as handled.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (null == currentFocus || null == mInput) return true

            //キーボードを隠す
            mInput?.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)

            return true
        }
    }

    /**
     * ソートオプションを追加
     * @param id      ソートオプションID
     * @param nameRes ソートオプション名リソース
     */
    fun addSortOption(id: Int, nameRes: Int) {
        // Inserts at position id, so id must be between 0 and the list size; this keeps the same
        // index-equals-id pairing as the options built in onCreate.
        list.add(
            id,
            Setting(
                getString(nameRes),
                id, id
            )
        )
    }

    /**
     * 並べ替えアイコンの表示変更
     */
    fun updateSortIcons() {
        // Alpha 0 hides both arrows for no sort, the active direction gets 1 and the other 0.2;
        // ids above 4 leave the alphas as they were, but the name text is still updated.
        val optionId = selectedOption?.id ?: 0

        when (optionId) {
            0 -> {
                // 並べ替えなし
                descendingIcon?.setAlpha(0.0f)
                ascendingIcon?.setAlpha(0f)
            }

            1,3 -> {
                // 多い順・新しい順
                descendingIcon?.setAlpha(1f)
                ascendingIcon?.setAlpha(0.2f)
            }

            2,4 -> {
                // 少ない順・古い順
                descendingIcon?.setAlpha(0.2f)
                ascendingIcon?.setAlpha(1f)
            }
        }
        // 現在の並び方の名前を表示
        searchNameText?.text = selectedOption?.name
    }

    /** The sort order picked in the sort dialog. */
    var selectedSortOption: Setting?
        get() = selectedOption
        set(value) { selectedOption = value }

    // The refine dialog's parts under the names its click listener uses.
    var keywordInput: TextInput?
        get() = keyword
        set(value) { keyword = value }

    /**
     * Null until onCreate has created the dialog.
     */
    val refineDialog: SearchDialog? get() = mSearchDialog

    /** Whether the refine conditions apply to the list. */
    var searching: Boolean
        get() = afterSearch
        set(value) { afterSearch = value }

    /**
     * Same as updateToolBarButtons, under the name the outside click listeners call.
     */
    fun tintFilterButton(activated: Boolean) = updateToolBarButtons(activated)
}
