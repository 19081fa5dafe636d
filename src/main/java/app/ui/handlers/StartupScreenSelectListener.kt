/*
 * Saves the startup screen chosen in a spinner for the current app character. The chosen item's
 * position field, which may be null, is passed with the character id to SettingUtil, and the
 * result is stored under "startup_screen". Nothing is saved when no app character is set.
 */
package app.ui.handlers

import android.view.View
import android.widget.AdapterView
import app.blocklist.SettingsViewModel
import com.quanefen.sight.common.util.SettingUtil

/**
 * スタート画面選択時リスナー
 *
 */
internal class StartupScreenSelectListener(
    /**
     * 選択肢一覧
     */
    private val items: ArrayList<SettingsViewModel.TaggedMessage>,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // 選択された項目ID
        val selectedId: Int? = items[position].position
        // 選択済アプリキャラクター情報
        val appChar = SettingUtil.getAppCharacter()
        // 優先表示画面を変更した上でアプリ設定に保存
        if (appChar != null) {
            SettingUtil.saveObject(
                SettingUtil.replaceStartupScreen(appChar.character.characterId, selectedId),
                "startup_screen"
            )
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // 選択なしは無視する
    }

}
