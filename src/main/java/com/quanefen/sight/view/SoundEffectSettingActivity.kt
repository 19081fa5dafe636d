/*
 * Shows the sound chosen for login bonus and chat room messages and lets the user change them.
 * onCreate builds the toolbar menu icon, attaches click listeners to the three rows and fills both
 * labels through updateSoundLabels. openSoundSelect starts SoundEffectSelectActivity with a
 * preference key as TARGET, and a result callback is registered for its return. getSoundName turns
 * a stored key into a display name and stores the default sound when none is set, so showing the
 * labels also saves defaults.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import app.listener2.MultiCallback
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickHandler
import app.ui.handlers.SettingsMenuClickListener
import listeners.RowClickListener
import app.menu.SoundEffectMenu
import app.blocklist.NotificationSoundViewModel

class SoundEffectSettingActivity : BaseDrawerActivity() {
    var settingIcon: QUANEFENAppIcon? = null
    var loginBonusText: TextView? = null
    var chatRoomReceiveText: TextView? = null
    val viewModel: NotificationSoundViewModel by viewModels()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        // Set the content view
        setContentView(R.layout.activity_sound_effect_setting)

        // Set the toolbar title
        initToolbarWithAppDrawer(R.string.h227_title)

        // attachToRoot is false, so the icon comes back unattached for setActionView. If the
        // layout root is not an QUANEFENAppIcon, the cast gives null and the icon text and listener
        // are skipped.
        val settingIcon = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false) as? QUANEFENAppIcon
        this.settingIcon = settingIcon
        settingIcon?.setText(R.string.ICON_app_drawer_setting)
        val menu = SoundEffectMenu(this, settingIcon)
        // Its one item, Reset, puts both sounds back to their default
        menu.setOnMenuItemClickListener(SettingsMenuClickListener(this, 3))
        settingIcon?.setOnClickListener(ButtonClickListener(menu, 17))
        setActionView(settingIcon)

        // 各行のクリックリスナーを設定
        findViewById<LinearLayout>(R.id.layout_select_all)?.setOnClickListener(ButtonClickListener(this, 6))

        findViewById<LinearLayout>(R.id.layout_login_bonus)?.setOnClickListener(RowClickListener(this, 6))

        findViewById<LinearLayout>(R.id.layout_chat_room_receive)?.setOnClickListener(ClickHandler(this, 5))

        this.loginBonusText = findViewById<TextView>(R.id.txt_sound_login_bonus)
        this.chatRoomReceiveText = findViewById<TextView>(R.id.txt_sound_chat_room_receive)

        // 各行の選択中のサウンド表示を更新
        updateSoundLabels()

        // The callback is registered after the labels are first filled, and it holds this
        // activity.
        registerResultCallback(MultiCallback(this, 17))
    }

    fun getSoundName(str: String): String {
        // An empty key has no setting to read, so it yields an empty label and saves nothing.
        if (str.isEmpty()) return ""

        // On a first run the login bonus key is unset, so select_se_mog_02 is stored under it and
        // that sound's name is shown.
        var stringOrDefault = SettingUtil.getStringOrDefault(str, "")!!
        if (stringOrDefault.isEmpty()) {
            stringOrDefault = "select_se_mog_02"
            SettingUtil.saveString(str, "select_se_mog_02")
        }

        // A stored key the view model does not know gives an empty label.
        val data = viewModel.findSoundByKey(stringOrDefault) ?: return ""

        // The sound's tag is resolved through ResourceHelper into the label text.
        return ResourceHelper.ResourceLookup.resolveString(this, data.tag, null)
    }

    /**
     * サウンド選択Activityを起動
     * @param str サウンドを選択するためのキー
     */
    fun openSoundSelect(str: String) {
        val intent = Intent(this, SoundEffectSelectActivity::class.java)
        // The key becomes the preference that SoundEffectSelectActivity writes, and passing "all"
        // makes it set both rows.
        intent.putExtra("TARGET", str)
        activityLauncher.launch(intent) // Launch SoundEffectSelectActivity
        applyExitAnimation(R.anim.slide_from_right)
    }

    /**
     * 各行の表示内容（選択中の音名）を更新
     */
    fun updateSoundLabels() {
        // ログインボーナスとチャットルーム受信の表示を個別に更新
        this.loginBonusText?.text = getSoundName("sound_effect_login_bonus")
        // Each call may write the default into an empty setting through getSoundName.
        this.chatRoomReceiveText?.text = getSoundName("sound_effect_chat_room_receive")
    }
}
