/*
 * Lets the user pick an alarm sound from a list and returns the choice to the caller. onCreate
 * seeds selectedSound from the current-sound extra and builds a vertical list. The list's adapter
 * receives that key and this activity as its selection listener, then is filled from the view
 * model. Picking a row stores the sound's key and finishes. Because finish is overridden, any path
 * that calls it returns RESULT_OK with whatever selectedSound holds at that moment.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.SoundAdapter
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.data.SoundData
import util001.framework.init.StringConstants
import app.blocklist.SoundSelectViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import android.content.Intent

class EorzeaAlarmSoundSelectActivity : BaseDrawerActivity(), SoundAdapter.SoundSelectListener {
    val viewModel: SoundSelectViewModel by viewModels()
    var selectedSound: String = ""
    var recyclerView: RecyclerView? = null
    var soundAdapter: SoundAdapter? = null

    override fun onSoundSelected(sound: SoundData) {
        // The key is stored before finish so that the result intent built in finish carries it.
        selectedSound = sound.key
        finish()
    }

    override fun finish() {
        // If no row was picked, the result still carries the initial selection.
        val intent = Intent().putExtra(StringConstants.SOUND_RESULT_KEY, StringConstants.SOUND_RESULT_TAG)
        intent.putExtra(StringConstants.EXTRA_SELECTED_SOUND, selectedSound)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_eorzea_alarm_sound_select)
        // When the extra is missing, toString on the null string yields the text "null", not an
        // empty string.
        selectedSound = intent.getStringExtra(StringConstants.EXTRA_CURRENT_SOUND).toString()

        recyclerView = findViewById(R.id.recycler_sound_list)
        recyclerView?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }
        soundAdapter = SoundAdapter(
            this,
            selectedSound,
            this,
            4
        )
        recyclerView?.setAdapter(soundAdapter)
        setTitleRes(R.string.alarm_setting_sound)

        val sounds = viewModel.sounds
        // soundAdapter was just assigned, so this early return only guards against the nullable
        // type.
        val adapter = soundAdapter ?: return
        adapter.setItems(sounds)
    }
}
