/*
 * Extension members that give FellowshipDetailFragment, its ViewHolder and TitledFragmentAdapter
 * the names the fellowship detail screen uses. Each one forwards to a single member, and adds no
 * state or check of its own. Reading or calling one therefore has exactly the effect of the member
 * it wraps.
 */
package com.quanefen.sight.view

import android.widget.TextView
import app.market.category.FellowshipDetailFragment
import app.market.category.FellowshipDetailFragment.ViewHolder
import app.menu.TitledFragmentAdapter
import androidx.fragment.app.Fragment

// The detail tab's views and helpers under the names the fellowship detail screen uses. The
// numbered names follow the order of the views in fragment_fellowship_detail.

val FellowshipDetailFragment.binding: ViewHolder? get() = views
/**
 * The getter runs on every read, so it always returns the fragment's current progressBar.
 */
val FellowshipDetailFragment.loadingView get() = progressBar

/** Shows the tab's content in place of its warning before it is filled. */
fun FellowshipDetailFragment.prepareContent() = showContent()

/**
 * Passes the view, the whole memo list and the index on unchanged to bindCopyableText.
 */
fun FellowshipDetailFragment.bindMemo(view: TextView, memos: List<String>, index: Int) = bindCopyableText(view, memos, index)

/**
 * Passes the icon view, the name view and the activity id unchanged to bindTopic.
 */
fun FellowshipDetailFragment.bindSetting(icon: TextView, name: TextView, activityId: Int) = bindTopic(icon, name, activityId)

/**
 * These getters store nothing: each read returns the holder's field as it is at that moment.
 */
val ViewHolder.text1 get() = layoutTopic
val ViewHolder.text2 get() = txtTopic
val ViewHolder.text4 get() = iconQuestion
val ViewHolder.text5 get() = txtQuestion
val ViewHolder.text6 get() = txtQuestionBody
val ViewHolder.text9 get() = txtQuestionLimit
val ViewHolder.text10 get() = linearQuestionLimit
val ViewHolder.button38 get() = layoutQuestion
val ViewHolder.button39 get() = buttonSpace
val ViewHolder.button40 get() = buttonConfirmed
val ViewHolder.button42 get() = buttonAnswer
val ViewHolder.button43 get() = layoutLeader
/**
 * text12 to text16 follow txtMemo1 to txtMemo5 in the same order.
 */
val ViewHolder.text12 get() = txtMemo1
val ViewHolder.text13 get() = txtMemo2
val ViewHolder.text14 get() = txtMemo3
val ViewHolder.text15 get() = txtMemo4
val ViewHolder.text16 get() = txtMemo5
/**
 * The icons text19 to text21 pair with the names text24 to text26 in the same order: main, then
 * two sub activities.
 */
val ViewHolder.text19 get() = iconMainActivity
val ViewHolder.text20 get() = iconSubActivity1
val ViewHolder.text21 get() = iconSubActivity2
val ViewHolder.text24 get() = txtMainActivity
val ViewHolder.text25 get() = txtSubActivity1
val ViewHolder.text26 get() = txtSubActivity2
val ViewHolder.text28 get() = txtWorldName
val ViewHolder.text30 get() = txtCharacterName

/**
 * Passes the fragment and its title on to addFragment in the same order.
 */
fun TitledFragmentAdapter.addPage(fragment: Fragment, title: String) = addFragment(fragment, title)
