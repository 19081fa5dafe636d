/*
 * Runs the character data acquisition screen. onCreate inflates the layout, sets up the loading
 * icon and guide text, and starts a DataAcquisitionPresenter after storing it in statusHolder.
 * When saveLoginCharacter is called, it first runs the base save, then shows the character's name
 * and face image and reveals the content area. The crystal animation follows the lifecycle: it
 * starts on resume, stops on pause, and its images are cleared on destroy.
 */
package com.quanefen.sight.view

import android.os.Bundle

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import animation.ImageUtil
import animation.PortraitErrorAction
import animation.PortraitSuccessAction
import com.quanefen.sight.common.ui.app.CrystalAnimation
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto2.AppSettings
import app.ui.handlers.LaunchActivity
import imageloader.ImageLoader
import listener.DataAcquisitionView
import presenter.DataAcquisitionPresenter
import app.common.data.SightRepository

class CharacterDataAcquisitionActivity : LaunchActivity(),DataAcquisitionView{

    var crystalAnimation : CrystalAnimation? = null

    /**
     * ログインキャラクターを保存
     */
    override fun saveLoginCharacter(loginCharacterDto: AppSettings) {
        super.saveLoginCharacter(loginCharacterDto)

        // キャラクター名表示
        val characterName = findViewById<TextView>(R.id.txt_character_name)
        characterName.text = loginCharacterDto.character.name

        // キャラクター画像表示
        val faceId = loginCharacterDto.character.faceId
        // Looks up the image format name by key and falls back to the zone name only when that
        // lookup is empty.
        val imageZone = SightRepository.getNameByKey("IMG_CHARACTER_FACE").ifEmpty { SightRepository.getZoneName(
            "IMG_CHARACTER_FACE") }
        // The format gets the face ID and the image update time as text, in that order.
        val url = ResourceHelper.ResourceLookup.resolveString(
            this,imageZone, listOf(
                faceId,
                SettingUtil.getCharacterImageUpdatedTime().toString()
            )
        )
        val imageView = findViewById<ImageView>(R.id.img_character)
        val imageId: Int? = 2131231498
        // Used both as the placeholder while loading and as the fallback image on error.
        val placeholderId = imageId ?: R.drawable.common_null
        // If building or starting the request throws, the catch sets the placeholder directly when
        // the view exists.
        try {
            val request = ImageLoader.get().load(url)
            request.policy(3)
            request.placeholder(placeholderId)
            request.into(
                imageView,
                ImageUtil.Loader.ResultCallback(
                    PortraitSuccessAction(null),
                    PortraitErrorAction(url, placeholderId, imageView, null)
                )
            )
        } catch (e: Exception) {
            // 読み込みに失敗した場合は代替画像を表示
            if (imageView != null) {
                imageView.setImageResource(placeholderId)
            }
        }

        // The content area stays hidden until a login character has been saved.
        val content = findViewById<LinearLayout>(R.id.view_content)
        content.visibility = View.VISIBLE
    }

    /**
     * アクティビティ生成
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        useToolbar = true
        super.onCreate(savedInstanceState)

        if (isFinishing) return

        applyCloseTransition(R.anim.fade_in)
        applyOpenTransition(R.anim.fade_out)

        setContentView(R.layout.activity_character_data_acquisition)

        // クリスタルアニメーション取得
        crystalAnimation = findViewById(R.id.view_animation)

        // 画面構築準備
        initViews()

        // The non-null assertion throws if initViews left loadingIcon null.
        loadingIcon!!.setIcon(R.drawable.loading_chocobo,false)

        findViewById<TextView>(R.id.txt_guide).text = ResourceHelper.ResourceLookup.resolveString(this, "l014_announce_normal", null)

        // The presenter is stored in statusHolder before start, so it is already held when it
        // begins.
        DataAcquisitionPresenter(this,this).also { statusHolder = it }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        crystalAnimation?.clearImages()
    }

    override fun onPause() {
        super.onPause()
        crystalAnimation?.stopAnimations()
    }

    override fun onResume() {
        super.onResume()
        crystalAnimation?.startAnimations()
    }
}
