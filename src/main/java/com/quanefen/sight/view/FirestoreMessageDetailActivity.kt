/*
 * onCreate draws the tabs once from the message in the intent, then starts the ChatReactionManager
 * listening. Each later change arrives through reminderView.showContent, which redraws the tabs
 * from the manager's chatInfo. The first drawing takes a snapshot of the reactions. finish
 * compares that snapshot with the current ones and reports the result to the room together with
 * the message uuid. Listening stops in onDestroy.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.db.SightDatabaseProvider
import app.dto.AddressBookCharacterDto
import app.listener.ReminderView
import app.market.category.CharacterListFragment
import app.market.category.CharacterReactionFragment
import app.message.Message
import app.message.Reaction
import app.presenter.ChatReactionManager
import app.ui.adapter.AddressBookCharacterAdapter
import app.ui.adapter.CharacterReactionAdapter
import app.ui.handlers.ReactionTabBinder
import app.ui.handlers.TabPageChangeCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import io.realm.Realm
import util001.framework.init.StringTable

/**
 * Who reacted to a message ("MESSAGE"): the first tab lists every character with their reactions,
 * each later tab one reaction (its emoji and count) with the characters who chose it. The message
 * document is followed (ChatReactionManager), so the tabs change with its reactions; the room is
 * told when they changed.
 */
class FirestoreMessageDetailActivity : BaseDrawerActivity(), CharacterListFragment.FragmentListener,
    CharacterReactionFragment.AdapterListener, AddressBookCharacterAdapter.CharacterListener, CharacterReactionAdapter.ReactionListener {

    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2
    /**
     * Null until onCreate has run, so finish and the view callbacks use it only through safe
     * calls.
     */
    var reactionManager: ChatReactionManager? = null
    /**
     * Kept so each redraw can detach the previous mediator before it replaces the adapter.
     */
    private var mediator: TabLayoutMediator? = null
    /**
     * Set on the first showReactions only. It is a copy (toList), so later changes to the message
     * cannot change the baseline.
     */
    private var firstReactions: List<Message.Reaction>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        // The cast throws if the extra is missing or has another type.
        val message = intent.getSerializableExtra("MESSAGE") as Message
        setContentView(R.layout.activity_firestore_message_detail)
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        viewPager.registerOnPageChangeCallback(TabPageChangeCallback(this))
        val app = SightApplication.instance
        // reminderView is a property initializer, so it already exists when onCreate runs, even
        // though it is declared below.
        reactionManager = ChatReactionManager(this, reminderView, app.addressBookService, app.chatRoomService, message)
        // This runs before startListening, so the snapshot comes from the intent's message and not
        // from an update.
        showReactions(message)
        reactionManager!!.startListening()
    }

    override fun onDestroy() {
        reactionManager?.stopListening()
        super.onDestroy()
    }

    override fun finish() {
        val message = reactionManager?.chatInfo
        val intent = Intent()
        intent.putExtra(StringTable.CALLBACK_KEY, "FirestoreMessageDetailActivity")
        // Compares the lists of conversationId plus emojiTag in order. For example, ["asmile"]
        // against ["asmile","bheart"] gives true. The same reactions in another order also count
        // as a change. With no chatInfo the result is false.
        intent.putExtra("MESSAGE_CHANGE", message != null && firstReactions?.map { it.conversationId + it.emojiTag } != message.reactions.map { it.conversationId + it.emojiTag })
        intent.putExtra("MESSAGE_UUID", message?.uuid)
        // RESULT_OK is always set; MESSAGE_CHANGE tells whether anything changed.
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    // The message's view for ChatReactionManager: the message or its reactions changed.
    private val reminderView = object : ReminderView {
        override fun showContent() {
            // If chatInfo is null, nothing is redrawn.
            reactionManager?.chatInfo?.let { showReactions(it) }
        }

        override fun showErrorMessage(error: Exception) = this@FirestoreMessageDetailActivity.showErrorMessage(error)

        override fun showErrorMessage(error: Throwable) = this@FirestoreMessageDetailActivity.showErrorMessage(error)

        override fun showReminder(templateId: String) {
        }

        override fun hideReminder() {
        }

        // The loading indicator here is the progress dialog.
        override fun hideLoadingView() = dismissProgressDialog()
    }

    private fun showReactions(message: Message) {
        if (firstReactions == null) firstReactions = message.reactions.toList()
        val characters = findCharacters(message.getUniqueCids())
        // The reactions in the order first chosen, each with its count.
        val tabMap = LinkedHashMap<Int, Reaction>()
        // groupBy keeps the order in which tags first appear. For example, reactions a:smile,
        // b:heart, c:smile give {1: smile, count 2} and {2: heart, count 1}. The keys start at 1
        // because page 0 is the all tab.
        message.reactions.groupBy { it.emojiTag }.forEach { (tag, list) ->
            tabMap[tabMap.size + 1] = Reaction(emojiOf(tag)).also { it.count = list.size }
        }
        // Characters that findCharacters could not resolve have no row and appear in no tab.
        val all = ArrayList(characters.map { character ->
            CharacterReactionFragment.CharacterReactionData(character,
                message.reactions.filter { it.conversationId == character.cid }.map { emojiOf(it.emojiTag) })
        })
        val pages = ArrayList<Fragment>()
        pages.add(CharacterReactionFragment(this, this, this, all))
        // Pages are added in tabMap's order, so page n belongs to the reaction with key n.
        tabMap.values.forEach { reaction ->
            val cids = message.reactions.filter { it.emojiTag == reaction.tag }.map { it.conversationId }
            pages.add(CharacterListFragment(this, this, this, ArrayList(characters.filter { it.cid in cids })))
        }
        val tabItem = View.inflate(this, R.layout.tab_message_reaction_character, null) as LinearLayout
        tabItem.findViewById<LinearLayout>(R.id.layout_icon).addView(TextView(this).apply { setText(R.string.reaction_all) })
        // The all tab counts every reaction (3 in the example above), not the number of
        // characters.
        tabItem.findViewById<TextView>(R.id.txt_count).text = message.reactions.size.toString()

        mediator?.detach()
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size
            override fun createFragment(position: Int): Fragment = pages[position]
            // Ids come from the fragment instances, so each redraw's pages count as new items and
            // the pager does not keep an earlier drawing's fragment at the same position.
            override fun getItemId(position: Int): Long = pages[position].hashCode().toLong()
            override fun containsItem(itemId: Long): Boolean = pages.any { it.hashCode().toLong() == itemId }
        }
        mediator = TabLayoutMediator(tabLayout, viewPager, ReactionTabBinder(tabItem, tabMap, this)).also { it.attach() }
    }

    // The emoji a tag names, as the reaction panel knows it (its category too).
    private fun emojiOf(tag: String): ReactionEmojiRealmObject =
        Realm.getDefaultInstance().use { realm ->
            realm.where(ReactionEmojiRealmObject::class.java).equalTo("tag", tag).findFirst()?.let { realm.copyFromRealm(it) }
        } ?: ReactionEmojiRealmObject().also { it.tag = tag }

    // The characters in the address book; the signed-in one as the app stores it.
    private fun findCharacters(cids: List<String>): List<AddressBookCharacterDto> {
        // The address book entries for the cids; any cid with no entry is left out here.
        val known = SightDatabaseProvider.getInstance().getDatabase().addressBookDao().findByCids(cids)
        val own = SettingUtil.getAppCharacter()?.character
        // Keeps the order of cids. The signed-in character is built from the stored name and
        // world; any other cid with no record is dropped.
        return cids.mapNotNull { cid ->
            known.firstOrNull { it.cid == cid }
                ?: own?.takeIf { it.characterId == cid }?.let { AddressBookCharacterDto(cid = cid, characterName = it.name, world = it.worldName) }
        }
    }

    companion object {
        /** The tab of the page the pager shows. */
        @JvmStatic
        fun selectTab(activity: FirestoreMessageDetailActivity, layout: TabLayout, position: Int) {
            // Selects only when the position differs, so the tab already selected is not selected
            // again.
            if (layout.selectedTabPosition != position) layout.getTabAt(position)?.select()
        }
    }
}
