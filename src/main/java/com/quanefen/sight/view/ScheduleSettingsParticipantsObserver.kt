/*
 * Filters the character list it receives into the schedule's participants, then refreshes the
 * activity's participant state and views to match. Each call clears and rebuilds
 * activity.participantIds, passes the same filtered list to the adapter and updates the footer
 * button. It then switches between the "unspecified" label and the participant area, showing
 * either a name or a count. In edit mode only the logged-in character, matched by sessionKey, is
 * dropped. Otherwise blocked characters and those with no friend, company, linkshell, cross-world
 * linkshell or Sight-user flag are dropped as well.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import animation.ImageUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto.AddressBookCharacterDto

/**
 * Implementing Function1 lets an instance be passed wherever a one-argument callback taking the
 * character list is expected.
 */
class ScheduleSettingsParticipantsObserver(
    val activity: ScheduleSettingsActivity,
) : Function1<List<AddressBookCharacterDto>, Unit> {
    override fun invoke(characters: List<AddressBookCharacterDto>) {
        // 出席者をクリア
        activity.participantIds.clear()

        val participants = mutableListOf<AddressBookCharacterDto>()
        for (character in characters) {
            // Edit mode skips the block and relation checks, so every character except the
            // logged-in one is kept.
            if (activity.isEdit) {
                if (character.cid == (activity.applicationContext as SightApplication).sessionKey) {
                    continue
                }
                participants += character
            } else {
                if (character.isBlockedOrBlackList()) {
                    continue
                }
                // 招待対象外のキャラクターを除外
                if (!(character.isFriend || character.isCompanyMember || character.isLinkshellMember ||
                        character.isCrossWorldLinkshellMember || character.isSightUser)
                ) {
                    continue
                }
                if (character.cid == (activity.applicationContext as SightApplication).sessionKey) {
                    // ログインユーザー除外
                    continue
                }
                participants += character
            }
        }

        // ユーザーCIDリスト
        activity.participantIds = participants.map { it.cid }.toMutableList()
        // 出席者設定
        activity.participantAdapter?.setItems(participants)
        // フッターボタン表示更新
        activity.updateFooterButton()

        // 指定なし表示更新
        activity.findViewById<TextView>(R.id.txt_invite_unspecified).visibility =
            if (participants.isEmpty()) View.VISIBLE else View.GONE

        // 出席者エリア表示更新
        activity.findViewById<LinearLayout>(R.id.view_participant_list).apply {
            // An empty result hides this area and shows the unspecified label instead.
            visibility = if (participants.isEmpty()) View.GONE else View.VISIBLE
            ImageUtil.applyBackgroundTint(
                activity,
                this,
                ResourceHelper.ResourceLookup.getColorValue(activity, "SectionBgBaseColor")
            )
        }
        // 出席者数表示更新
        val participantsCount = activity.findViewById<TextView>(R.id.txt_participant_count)
        val participantName = activity.findViewById<TextView>(R.id.txt_participant_name)
        // Exactly one participant shows its name. Zero or two or more show the count, so 3
        // participants give "3", and zero gives "0" inside the area hidden above.
        when (participants.size) {
            1 -> {
                participantsCount.visibility = View.GONE
                participantName.visibility = View.VISIBLE
                participantName.text = participants[0].characterName
            }
            else -> {
                participantsCount.visibility = View.VISIBLE
                participantName.visibility = View.GONE
                ImageUtil.applyBackgroundTint(
                    activity,
                    participantsCount,
                    ResourceHelper.ResourceLookup.getColorValue(activity, "CommonTxtSmallColor")
                )
                participantsCount.text = participants.size.toString()
            }
        }
    }
}
