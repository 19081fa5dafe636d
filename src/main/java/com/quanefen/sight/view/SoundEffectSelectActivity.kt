/*
 * Lists notification sounds, saves the tapped one under the preference key passed in TARGET, and
 * then closes with RESULT_OK. onCreate reads the target, picks which sound shows as selected,
 * builds the adapter and fills it from the view model. The adapter calls back onSoundSelected,
 * which writes the setting and finishes. The special target "all" writes one sound to both the
 * login bonus key and the chat room key.
 */
package com.quanefen.sight.view

import app.ui.adapter.SoundAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.data.SoundData
import util001.framework.init.SharedConstants
import app.blocklist.NotificationSoundViewModel
import androidx.recyclerview.widget.LinearLayoutManager

class SoundEffectSelectActivity : BaseDrawerActivity(), SoundAdapter.SoundSelectListener {
    var soundList: RecyclerView? = null
    var soundAdapter: SoundAdapter? = null
    var target: String = ""
    val viewModel: NotificationSoundViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        if (isFinishing) return

        setContentView(R.layout.activity_sound_effect_select)

        // A missing extra leaves the target empty.
        target = intent.getStringExtra("TARGET") ?: ""

        soundList = findViewById<RecyclerView>(R.id.recycler_sound_list)

        soundList?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }
        
        // With "all" no single saved value applies, so nothing is marked as selected; otherwise
        // the key currently saved for the target, or empty, is marked.
        val selectedSound = if (target == "all") "" else SettingUtil.getStringOrDefault(target, "")!!
        soundAdapter = SoundAdapter(this, selectedSound, this, 5)
        soundList?.adapter = soundAdapter

        initToolbarWithAppDrawer(R.string.h229_title)
        
        // サウンドデータをロードして設定
        val sounds = viewModel.sounds
        // The adapter gets its list only after it is attached, so the list is filled in place.
        soundAdapter?.setItems(sounds)
    }

    override fun onSoundSelected(soundData: SoundData) {
        // 選択したサウンドを保存
        val soundKey = soundData.key

        if (target == "all") {
            // ログインボーナスとチャットルーム受信の両方に同じ音を設定
            SettingUtil.saveString("sound_effect_login_bonus", soundKey)
            SettingUtil.saveString("sound_effect_chat_room_receive", soundKey)
        } else {
            SettingUtil.saveString(target, soundKey)
        }

        finish()
    }

    /**
     * Every finish returns RESULT_OK with this class name as the source, not only a finish after a
     * selection. By result code alone, a caller cannot tell a back-out from a pick.
     */
    override fun finish() {
        // 結果をセットして終了
        val resultIntent = Intent()
        resultIntent.putExtra(SharedConstants.EXTRA_RESULT_SOURCE, "SoundEffectSelectActivity")
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
    }
}
