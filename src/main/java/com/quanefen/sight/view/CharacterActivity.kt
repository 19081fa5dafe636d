/*
 * Shows one character's profile screen. It reads a character id from the launching intent, builds
 * the views and hands the id to a loader, which reports back through showCharacter or
 * showUnknownCharacter. showCharacter fills the labels, link area and skill grid, and starts a
 * portrait download whose outcome goes to showPortrait to swap picture and placeholder. The
 * portrait URL comes from a repository format string filled with the character id and a stored
 * image-update time, and saveImage rebuilds that URL to store the picture; the permission callback
 * calls it once request 1 is granted.
 */
package com.quanefen.sight.view

import app.ui.adapter.SkillGridAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ScreenTaskDispatcher
import animation.ImageUtil
import app.listener2.MultiCallback
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.StringUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.dto2.EntryData
import handlers.PortraitRunnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listener.ItemView
import androidx.appcompat.widget.PopupMenu as MenuHelper
import app.presenter.CharacterLoader
import unnamed.ActionCallback
import unnamed.BillingRestrictionListener
import unnamed.NgLimitClickListener
import util001.framework.init.SharedConstants

class CharacterActivity : BaseDrawerActivity(), ItemView {
    var characterId: String = ""
    /**
     * Null until showCharacter receives a non-null payload; until then saveImage uses an empty id
     * for the URL and file name.
     */
    var character: EntryData.Payload? = null
    /**
     * Assigned in onCreate only after the views are looked up; reading it earlier throws.
     */
    lateinit var characterPresenter: CharacterLoader
    var menuButton:QUANEFENAppIcon? = null
    var detailsLayout: LinearLayout? = null
    var warningView2: Warning? = null
    var skillsGrid: GridView? = null
    var skillAdapter: SkillGridAdapter? = null

    companion object {
        const val DEFAULT_FLAG = 0

        // 画像読み込み結果に応じてキャラクター画像と代替表示を切り替える
        @JvmStatic
        fun showPortrait(activity: CharacterActivity, isSuccess: Boolean) {
            // Exactly one of the portrait and the placeholder becomes visible per call; the
            // lookups are used without null checks, so these ids must exist in the activity's
            // layout.
            val imageView = activity.findViewById<ImageView>(R.id.img_character)
            val unknownImageView = activity.findViewById<LinearLayout>(R.id.img_character_unknown)
            val viewFrame = activity.findViewById<LinearLayout>(R.id.img_character_frame)
            val view = activity.findViewById<LinearLayout>(R.id.view_details)
            imageView.apply {
                visibility = if (isSuccess) View.VISIBLE else View.GONE
            }
            unknownImageView.apply {
                visibility = if (isSuccess) View.GONE else View.VISIBLE
            }
            view.apply {
                // Posted on the details view with a 250 ms delay, so the runnable runs after this
                // method returns, not inside it.
                postDelayed(PortraitRunnable(activity, viewFrame, view, activity), 250)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked after super.onCreate: if the activity is already finishing, no layout, listeners
        // or load request are set up.
        if (isFinishing) return
        // A missing extra becomes an empty id, which is still passed to the loader.
        characterId = intent.getStringExtra(SharedConstants.CHARACTER_ID).orEmpty()
        configureActionBar()
        setContentView(R.layout.activity_character)
        detailsLayout = findViewById(R.id.view_details)
        warningView2 = findViewById(R.id.warning)
        skillsGrid = findViewById(R.id.grid_skills)
        skillAdapter = SkillGridAdapter(this, skillsGrid).also { skillsGrid?.adapter = it }
        findViewById<QUANEFENAppIcon>(R.id.btn_close).setOnClickListener(ActionCallback(this, 8))
        // The popup is anchored on the menu button, captured in the same expression; the button
        // starts hidden and showCharacter decides whether to reveal it.
        val helper = MenuHelper(this, findViewById<QUANEFENAppIcon>(R.id.btn_menu).also { menuButton = it })
        helper.inflate(R.menu.character_image_menu)
        helper.setOnMenuItemClickListener(MultiCallback(this, 5))
        menuButton?.setOnClickListener(BillingRestrictionListener(helper, 8))
        menuButton?.visibility = View.GONE
        characterPresenter = CharacterLoader(this)
        // The load is requested last, after every view field is assigned, so the ItemView
        // callbacks find the fields they use already set.
        characterPresenter.load(characterId)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 写真の保存に必要な権限が許可された場合
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == 0) {
            saveImage()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun showCharacter(character: EntryData.Payload?) {
        // A null payload returns at once, leaving the screen and the stored character unchanged.
        character ?: return
        this.character = character
        // ヘッダー
        val titleText = character.name
        setTitleText(titleText)
        // True when the id is null or empty, which keeps the menu hidden, so the image menu is
        // offered only when an id can fill the image URL.
        val isMyCharacter = StringUtil.isNullOrEmpty(character.id)
        menuButton?.visibility = if (isMyCharacter) View.GONE else View.VISIBLE
        val imageView = findViewById<AspectRatioImageView>(R.id.img_character)

        // 詳細データ表示
        detailsLayout?.visibility = View.VISIBLE

        // The format comes from getNameByKey, or from getZoneName when that is empty, and is
        // filled with the character id and the image-update time; saveImage repeats these steps.
        val detailImageUrlTemplate = let {
            var key = "IMG_CHARACTER_BODY"
            var format = SightRepository.getNameByKey(key)
            if (format.isEmpty()) {
                format = SightRepository.getZoneName(key)
            }
            val name = ResourceHelper.ResourceLookup.resolveString(this, format, listOf(character.id, SettingUtil.getCharacterImageUpdatedTime().toString()))
            name
        }

        // 画像読み込み結果のコールバック
        val ImageLoadListener2 = object : ImageUtil.ImageLoadListener {
            override fun onSuccess() {
                showPortrait(this@CharacterActivity, true)
            }
            override fun onError() {
                showPortrait(this@CharacterActivity, false)
            }
        }
        // With no URL or no portrait view the error callback runs directly, so the placeholder
        // appears without any download.
        if (detailImageUrlTemplate.isEmpty() || imageView == null) {
            ImageLoadListener2.onError()
        } else {
            // イメージロードと描画
            CoroutineScope(Dispatchers.Main).launch {
                ImageUtil.loadImage(
                    detailImageUrlTemplate,
                    this@CharacterActivity,
                    R.drawable.pic_portrait_none,
                    imageView,
                    ImageLoadListener2
                )
            }
        }

        // 名前・ワールド表示
        val name = character.name
        val dcName = character.dcName
        // Without a data-center name the world name is shown alone; otherwise both go into
        // format_character_world_dc, world first.
        val worldName = character.world.let {
            if (dcName.isEmpty()) {
                it
            } else {
                ResourceHelper.ResourceLookup.resolveString(this, "format_character_world_dc", arrayOf(it, dcName).toList())
            }
        }
        findViewById<TextView>(R.id.txt_character_name).text = name
        findViewById<TextView>(R.id.txt_world_name).text = worldName
        // Lodestoneリンク
        val lodestoneId = character.lodestonecid
        // A non-empty Lodestone id selects the enabled link view and gives it a listener carrying
        // that id; otherwise the disabled view is shown with no listener.
        val isBrave = lodestoneId.isNotEmpty()
        findViewById<RoundedCornersRelativeLayout>(if (isBrave) R.id.view_lodestone_link_enabled else R.id.view_lodestone_link_disabled).apply {
            if (isBrave) {
                setOnClickListener(NgLimitClickListener(3, this@CharacterActivity, lodestoneId))
            }
            visibility = View.VISIBLE
        }
        skillAdapter?.buildItems(character)
        // A warning left visible by an earlier call is hidden once the data is shown.
        warningView2?.visibility = View.GONE
    }

    override fun showUnknownCharacter() {
        val clickListener = BillingRestrictionListener(this, 7)
        // The load-error warning is shown, the details block is hidden, the portrait is swapped
        // for the placeholder and the loading view is dismissed.
        showWarningWithDetails(SharedConstants.CHARACTER_LOAD_ERROR, null, clickListener)
        detailsLayout?.visibility = View.GONE
        val imageView = findViewById<AspectRatioImageView>(R.id.img_character)
        val unknownImageView = findViewById<LinearLayout>(R.id.img_character_unknown)
        imageView.visibility = View.GONE
        unknownImageView.visibility = View.VISIBLE
        hideLoadingView()
    }

    fun saveImage(){
        // Created up front so the result callback can post its message to the main thread from
        // whatever thread ImageUtil calls it on.
        val handler = Handler(Looper.getMainLooper())
        val userId = character?.id ?: ""
        val detailImageUrlTemplate = let {
            var key = "IMG_CHARACTER_BODY"
            var format = SightRepository.getNameByKey(key)
            if (format.isEmpty()) {
                format = SightRepository.getZoneName(key)
            }
            val name = ResourceHelper.ResourceLookup.resolveString(applicationContext, format, listOf(userId, SettingUtil.getCharacterImageUpdatedTime().toString()))
            name
        }
        // The id plus the current time in milliseconds, e.g. id abc at 1000 ms gives abc_1000; the
        // jpg extension is passed separately.
        val imageFileName = userId + "_" + System.currentTimeMillis()
        // 保存結果に応じたメッセージをメインスレッドで表示する
        val callback: (Int?) -> Unit = { result ->
            val msg = when (result) {
                // Result 0 maps to the download-success message and 3 to storage full; any other
                // code, null included, maps to the save-error message.
                0 -> "popup_message_image_download"
                3 -> "popup_message_storage_full"
                else -> "popup_message_save_error"
            }
            handler.post(ScreenTaskDispatcher(msg, 11))
        }
        CoroutineScope(Dispatchers.Main).launch {
            ImageUtil.saveImage(callback, detailImageUrlTemplate, applicationContext, imageFileName, "jpg")
        }
    }
}
