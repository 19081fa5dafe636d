/*
 * Shows the character passed in the launching intent for confirmation: its portrait, name, world
 * or data center, and a binding prompt, with click handlers on the close, cancel, detail and
 * confirm controls. onCreate reads the intent extras before inflating the layout, and fills views
 * and attaches listeners only when character data is present. The presenter is created in every
 * case. The portrait loads in a main-thread coroutine scope that onDestroy cancels.
 * setCharacterImageVisible switches between the portrait and its placeholder, then schedules the
 * info panel task, and showDialog leaves for the data acquisition screen.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import animation.CharacterPortraitLoader
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.presenter.CharacterConfirmationPresenter
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto2.CharacterConfirmData
import app.ui.handlers.CharacterConfirmClickListener
import app.ui.handlers.CharacterOverwriteConfirmClickListener
import app.ui.handlers.DeferredTask
import handlers.PortraitLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.listener.DialogView
import unnamed.ActionClickListener
import util001.framework.init.IntentKeys

/**
 * キャラクター確認画面
 * ログインキャラクターを確認し取得する
 */
class CharacterConfirmationActivity : BaseDrawerActivity(),DialogView{

    // キャラクターデータ
    var characterData: CharacterConfirmData.CharacterInfo? = null

    // ロードストーンURL
    var lodestoneUrlTemplate: String = ""

    // 画面反映先ロジック
    var presenter: CharacterConfirmationPresenter? = null

    // ポートレート読み込み用スコープ
    private val portraitScope = CoroutineScope(Dispatchers.Main)

    companion object{
        const val DEFAULT_MODE = 0

        /**
         * キャラクター画像の表示を切り替え、情報パネルの表示処理を遅延実行する
         */
        @JvmStatic
        fun setCharacterImageVisible(activity: CharacterConfirmationActivity, isPortraitLoad: Boolean) {

            val characterImage = activity.findViewById<ImageView>(R.id.img_character)
            val characterImageUnknown = activity.findViewById<LinearLayout>(
                R.id.img_character_unknown
            )
            // On failure the ImageView is GONE and gives up its space to the placeholder layout.
            // On success the placeholder is only INVISIBLE, so it keeps its layout space behind
            // the image.
            if(!isPortraitLoad) {
                characterImage.visibility = View.GONE
                characterImageUnknown.visibility = View.VISIBLE
            } else {
                characterImage.visibility = View.VISIBLE
                characterImageUnknown.visibility = View.INVISIBLE
            }

            val characterImageFrame = activity.findViewById<FrameLayout>(R.id.img_character_frame)
            val infoView = activity.findViewById<FrameLayout>(R.id.view_info)
            // Posting on infoView runs the task on the main thread about 250 ms after this call,
            // whichever branch was taken above.
            infoView.postDelayed(DeferredTask(activity,characterImageFrame,infoView,activity),
                250)
        }
    }


    /**
     * アクティビティ生成
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already set when the base setup runs.
        useToolbar = true
        super.onCreate(savedInstanceState)
        // The base onCreate can finish the activity, and returning here skips all window and view
        // setup.
        if (isFinishing) return

        // 画面遷移アニメーションの設定
        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)

        // ステータスバーのカスタマイズ
        window.statusBarColor = Color.TRANSPARENT // ステータスバーを透過させる
        window.navigationBarColor = Color.TRANSPARENT // ナビゲーションバーを透過させる
        // With the decor no longer fitting system windows, content draws under the transparent
        // bars. The insets listener below pads it back.
        WindowCompat.setDecorFitsSystemWindows(window, false) // コンテンツをステータスバー下にレイアウトさせる
        configureActionBar()

        // 画面初期化
        lodestoneUrlTemplate = intent.getStringExtra("LODESTONE_URL_TEMPLATE") ?: ""
        // The cast to a nullable type turns a missing extra into null, which skips the whole
        // character block below.
        characterData = intent.getSerializableExtra(IntentKeys.KEY_CHARACTER_DATA) as CharacterConfirmData.CharacterInfo?

        intent.getStringExtra(IntentKeys.KEY_LODESTONE_ID)

        // 画面表示
        setContentView(R.layout.activity_character_confirmation)

        // Every view binding and click listener is set inside this block, so without character
        // data the bare layout is shown.
        characterData?.also { character ->

            // ウィンドウインセット設定
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Pads the decor view by the system bar insets so content is not hidden behind the
                // transparent bars. The insets are returned unconsumed.
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }

            // キャラクターポートレート読み込み&表示
            val characterImage = findViewById<ImageView>(R.id.img_character)
            // The character's image address and the settings' last update time are both formatted
            // into the URL, so the URL changes whenever that time changes.
            val imageUrl = String.format(
                IntentKeys.FORMAT_CHARACTER_IMAGE, character.imageUrl,
                    SettingUtil.getCharacterImageUpdatedTime()
            )
            // This callback receives failure directly below and is also handed to the loader, so
            // both paths report through the same object.
            val loadCallback = PortraitLoadCallback(this)
            // URLが空、または表示先が無い場合は読み込み失敗として扱う
            if (imageUrl.isEmpty() || characterImage == null) {
                loadCallback.onFailed()
            } else {
                // The loader is the coroutine body on Dispatchers.Main, with pic_portrait_none as
                // its fallback drawable. The job ends when onDestroy cancels the scope.
                portraitScope.launch(
                    block = CharacterPortraitLoader(
                        imageUrl, this, R.drawable.pic_portrait_none,
                        characterImage, loadCallback
                    )
                )
            }

            val charaName = findViewById<TextView>(R.id.txt_character_name)
            charaName.text = character.name

            val worldName = findViewById<TextView>(R.id.txt_world_name)
            // With world "A" and dataCenter null or "", the text is just "A". With dataCenter "B",
            // the format resource gets ["A", "B"]. listOfNotNull drops a null world.
            worldName.text = character.dataCenter.let { datacenter ->
                if(datacenter.isNullOrEmpty())
                    character.world
                else
                    ResourceHelper.ResourceLookup.resolveString(this, "format_character_world_dc", listOfNotNull(character.world, datacenter))
            }

            val confirmText = findViewById<TextView>(R.id.txt_confirm_character)
            val params = HashMap<String, Any>()
            params["name"] = character.name
            params["world"] = character.world
            // The resource uses the named placeholders name and world.
            confirmText.text = ResourceHelper.ResourceLookup.formatTemplate(this, "dialog_text_character_binding", params)


            // ロードストーンIDが存在しない場合はキャラクター詳細を非表示にする
            val characterDetail = findViewById<LinearLayout>(R.id.view_character_detail)
            character.lodestoneId.also {
                if (it.isNullOrEmpty()){
                    characterDetail.visibility = View.GONE
                } else {
                    // The detail listener is attached only when there is a Lodestone ID.
                    characterDetail.setOnClickListener(CharacterConfirmClickListener(this, 1))
                    characterDetail.visibility = View.VISIBLE
                }
            }

            // 閉じるボタンを押したときの処理
            findViewById<QUANEFENAppIcon>(R.id.icon_close).setOnClickListener(CharacterConfirmClickListener(this, 0))
            findViewById<Button>(R.id.btn_cancel).setOnClickListener(ActionClickListener(this, 9))
            findViewById<Button>(R.id.btn_confirm).setOnClickListener(CharacterOverwriteConfirmClickListener(this, 0))
        }
        // 画面反映先を生成
        presenter = CharacterConfirmationPresenter(this,this)
    }

    /**
     * Starts the acquisition screen with FIRST set to true. finishAffinity then finishes this
     * activity and those below it in the task that share its affinity, so Back does not return
     * here.
     */
    override fun showDialog() {
        // Activityの遷移
        val intent = Intent(this, CharacterDataAcquisitionActivity::class.java)
        intent.putExtra("FIRST",true)
        this.startActivity(intent)
        this.finishAffinity()
        applyExitAnimation(R.anim.fade_in)
    }

    override fun onDestroy() {
        // Cancels any portrait load still running before the base teardown, so it cannot touch
        // views of a destroyed activity.
        portraitScope.cancel()
        super.onDestroy()
    }
}
