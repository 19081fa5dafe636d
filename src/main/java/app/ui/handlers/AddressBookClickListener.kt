/*
 * Handles the two buttons of the address book screen, chosen by the action code given to the
 * constructor. Code 0 saves the online-sort switch and re-sorts every character row held in the
 * view model's sections. Any other code scrolls the list of the selected tab back to its first
 * item. The sort path works on the map from viewModel.sections.value and passes that same map back
 * to saveSections, so the new order reaches the view model only through that call.
 */
package app.ui.handlers

import android.view.View
import animation.SightUserFirstComparator
import animation.OnlineFirstComparator
import animation.DeletedFirstComparator
import animation.DeletedFirst
import animation.SightUsersFirst
import animation.ThenByName2Comparator
import animation.ThenByNameComparator
import animation.ThenByDataCenter2Comparator
import animation.ThenByDataCenterComparator
import animation.ThenByWorld2Comparator
import animation.ThenByWorldComparator
import app.dto.AddressBookCharacterDto
import app.market.category.AddressBookFragment
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.AddressBookActivity

/**
 * アドレス帳画面のクリック処理。
 *
 * action が 0 のときは並び替え設定を保存してキャラクターを並べ替え、
 * それ以外のときは表示中タブのリストを先頭までスクロールする。
 */
class AddressBookClickListener(
    private val activity: AddressBookActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // This call comes before the re-sort, and dismissProgressDialog runs once sorting
                // ends on both branches.
                activity.showMessageRes(-1, true)
                // A missing switch gives null, which is saved as false and takes the non-online
                // branch, exactly like an unchecked switch.
                val isSort: Boolean? = activity.sortOnlineSwitch?.isChecked
                SettingUtil.saveBoolean("is_sort_online", isSort ?: false)
                val viewModel = activity.viewModel
                // 並び替え設定に応じて各行のキャラクターを並べ替えて保存する
                if (isSort == true) {
                    // With no sections loaded, nothing is sorted or saved, but the dialog is still
                    // dismissed below.
                    val sections = viewModel.sections.value
                    if (sections != null) {
                        sections.entries.forEach { entry ->
                            val rows = entry.value
                            // The map's result is unused; each row is changed in place by
                            // replacing its characters with a sorted copy.
                            rows.map { row ->
                                row.characters = row.characters.sortedWith(
                                    ThenByWorld2Comparator(
                                        ThenByDataCenter2Comparator(
                                            ThenByName2Comparator(
                                                SightUserFirstComparator<AddressBookCharacterDto>()
                                                    .then(OnlineFirstComparator())
                                                    .then(DeletedFirstComparator())
                                            )
                                        )
                                    )
                                )
                            }
                        }
                        viewModel.saveSections(sections)
                    }
                } else {
                    // This branch builds the same comparator chain with the non-2 variants and
                    // leaves out the online comparator, so online status has no effect on the
                    // order.
                    val sections = viewModel.sections.value
                    if (sections != null) {
                        sections.entries.forEach { entry ->
                            val rows = entry.value
                            rows.map { row ->
                                row.characters = row.characters.sortedWith(
                                    ThenByWorldComparator(
                                        ThenByDataCenterComparator(
                                            ThenByNameComparator(
                                                SightUsersFirst<AddressBookCharacterDto>()
                                                    .then(DeletedFirst())
                                            )
                                        )
                                    )
                                )
                            }
                        }
                        viewModel.saveSections(sections)
                    }
                }
                activity.dismissProgressDialog()
            }
            else -> {
                // A null slot ends the click quietly, but a non-null fragment of another type
                // makes the cast throw.
                val fragment = activity.tabFragments[activity.selectedTab] as AddressBookFragment? ?: return
                val listView = fragment.listView ?: return
                // Position 0 jumps the list to its first row.
                listView.setSelection(0)
            }
        }
    }
}
