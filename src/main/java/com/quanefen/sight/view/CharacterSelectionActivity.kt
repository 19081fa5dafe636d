/*
 * Shows the signed-in account's characters in an expandable list, grouped, with a data center
 * spinner above them. onCreate binds the views, restores the last data center from settings and
 * hands it to the presenter. The overridden view callbacks then fill the spinner (setDataCenters),
 * fill the list (showCharacterList) or swap the list for a warning (the error handlers). A loading
 * flag starts true and is cleared once by hideLoadingView, which also reveals the data center row.
 * Picking a character opens the confirmation screen, passing along the Lodestone URL template and
 * the current data center.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.widget.NestedScrollView
import app.dto2.CharacterConfirmData
import app.listener.ChatView
import app.listener2.MultiCallback
import app.presenter.CharacterSelectionPresenter
import app.ui.adapter.ItemIntentFactory
import app.ui.handlers.ClickHandler
import app.ui.handlers.ScheduleListView
import animation.ActionCallback
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.BillingRestrictionListener
import util001.framework.init.StringConstants

class CharacterSelectionActivity : BaseDrawerActivity(),
    ChatView, ItemIntentFactory.CharacterSelectListener {
    private var contentLayout: LinearLayout? = null
    private var selectionScroll: NestedScrollView? = null
    private var otherAccountText: TextView? = null
    private var characterListView: ExpandableListView? = null
    private lateinit var adapter: ItemIntentFactory
    lateinit var presenter: CharacterSelectionPresenter
    /**
     * Read from the launching intent in onCreate; nothing else in this class reads it.
     */
    private var startFromLogin = false
    private var lodestoneUrlTemplate: String = ""

    private var dcView: RelativeLayout? = null
    private var dcSpinner: Spinner? = null
    var dataCenter: String = ""
    var dataCenterItems = ArrayList<DataCenterItem>()

    /**
     * Stays true until the first hideLoadingView call; showSpinner is ignored while it is set.
     */
    private var loading = true

    override fun showCharacterList(loginCharactersDto: CharacterConfirmData,
                                   location: String) {
        // Keeps the previous template when the response carries no lodestone block, so later
        // character selections still get one.
        val lodestone = loginCharactersDto.lodestone
        if (lodestone != null) {
            lodestoneUrlTemplate = lodestone.lodestoneUrlTemplate
        }

        // Counts only real characters, summed over the groups seen so far, and this count decides
        // the padding. Example: one group with 2 characters adds nulls for 2 and 3, giving 4 rows.
        // With groups of sizes 1 and 0, the last group gets 3 nulls.
        var numChars = 0
        val groupCount = loginCharactersDto.groups.size
        for (group in 0 until groupCount) {
            val cur = loginCharactersDto.groups[group]
            numChars += cur.characters.size
            // pad the last group so that at least four slots are shown in total
            if (group == groupCount - 1 && numChars < 4) {
                for (char in numChars..3) {
                    cur.characters.add(null)
                }
            }
            // every group shows at least one row
            if (cur.characters.isEmpty()) {
                cur.characters.add(null)
            }
        }

        // An account with no groups hides the list and the other-account text and shows the
        // blank-account warning instead.
        if (loginCharactersDto.groups.isNotEmpty()) {
            selectionScroll!!.visibility = View.VISIBLE
            otherAccountText!!.visibility = View.VISIBLE

            // Replaces the adapter's groups in place, then notifies it, so the expandGroup calls
            // below see the new group count.
            adapter.groups.clear()
            adapter.groups.addAll(loginCharactersDto.groups)
            adapter.notifyDataSetChanged()

            for (i in 0 until adapter.groupCount) {
                characterListView!!.expandGroup(i)
            }
            characterListView!!.setOnGroupClickListener(ScheduleListView(0))
            hideWarning()
        } else {
            selectionScroll!!.visibility = View.GONE
            otherAccountText!!.visibility = View.GONE
            val textReps = HashMap<String, List<String>>()
            textReps[StringConstants.LODESTONE_REPLACEMENT] = listOf(
                getString(R.string.LANG_lodestone))
            showWarningWithDetails("Boot_CharacterList_Account_Blank", textReps,
                    null)
        }

        hideLoadingView()
        contentLayout!!.visibility = View.VISIBLE
    }

    override fun showError(e: Throwable, callback: ActionCallback?) {
        // Makes sure an error during the first load still removes the loading view and reveals the
        // data center row before the base class shows the error.
        if (loading) {
            hideLoadingView()
        }
        super<BaseDrawerActivity>.showError(e, callback)
    }

    override fun hideLoadingView() {
        // Guard makes repeated calls harmless; only the first one hides the base loading view and
        // flips the flag.
        if (!loading) {
            return
        }
        super.hideLoadingView()
        loading = false
        // Pairs with the INVISIBLE set in onCreate, so the spinner row appears only after the
        // first result or error.
        dcView!!.visibility = View.VISIBLE
    }

    override fun finish() {
        // The caller always gets RESULT_OK with an empty intent, however this screen is closed.
        setResult(Activity.RESULT_OK, Intent())
        super.finish()
    }

    override fun showLoginError() {
        selectionScroll!!.visibility = View.GONE
        otherAccountText!!.visibility = View.GONE
        val textReps = HashMap<String, List<String>>()
        textReps[StringConstants.LODESTONE_REPLACEMENT] = listOf(
                getString(R.string.LANG_lodestone))
        showWarningWithDetails(StringConstants.LOGIN_ERROR_MESSAGE, null, ClickHandler(this, 1))
        hideLoadingView()
        contentLayout!!.visibility = View.VISIBLE
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        themeApplied = true
        super.onCreate(savedInstanceState)
        // If the base class finished the activity during its own onCreate, the rest of the setup
        // is skipped.
        if (isFinishing) {
            return
        }

        applyCloseTransition(R.anim.fade_in)
        applyOpenTransition(R.anim.fade_out)

        val w = window
        // Transparent bars plus decor not fitting system windows draw content edge to edge; insets
        // go to the listener set on the decor view below.
        w.statusBarColor = Color.TRANSPARENT
        w.navigationBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(w, false)

        configureActionBar()

        showDetails = false
        backEnabled = false

        val intent = intent
        startFromLogin = intent.getBooleanExtra("START_LOGIN_ACTIVITY", false)
        setContentView(R.layout.activity_character_selection)

        // The saved data center key, defaulting to "jp", is also what onCharacterSelected forwards
        // until the spinner changes it.
        dataCenter = SettingUtil.loadString("select_data_center", "jp")
        // Cleared here because setDataCenters only appends to this list.
        dataCenterItems = ArrayList()

        val cont: View = window.decorView;
        ViewCompat.setOnApplyWindowInsetsListener(cont, MultiCallback(this, 6))

        (findViewById<View>(R.id.txt_title) as TextView).text =
                ResourceLookup.resolveString(this, "l013_title", null)

        characterListView = findViewById<View>(R.id.expandable_character_list) as ExpandableListView?
        adapter = ItemIntentFactory(this, this)
        characterListView?.setAdapter(adapter)

        loadingView?.visibility = View.VISIBLE
        contentLayout = findViewById<View>(R.id.view_content) as LinearLayout?
        selectionScroll = findViewById<View>(R.id.scroll_selection) as NestedScrollView?
        findViewById<View>(R.id.view_selection) as LinearLayout?
        otherAccountText = findViewById<View>(R.id.txt_choose_other_account) as TextView?
        dcView = findViewById(R.id.view_dc)
        dcSpinner = findViewById(R.id.spinner_dc)
        // INVISIBLE rather than GONE keeps the row's space in the layout while loading.
        dcView?.visibility = View.INVISIBLE
        val logoutButton = findViewById<Button>(R.id.btn_logout)
        logoutButton.setOnClickListener(BillingRestrictionListener(this, 9));
        // Created after every view field is bound, because the callbacks it may trigger
        // dereference those fields with !!.
        presenter = CharacterSelectionPresenter(this)
        presenter.onLocationSelected(dataCenter)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key's down event returns false without reaching the superclass, so the base
        // back handling for it is skipped on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun showSpinner(visible: Boolean) {
        if (loading) {
            return
        }
        // Once loading has finished, the base message view shows a spinner, passing -1 as the
        // resource id.
        showMessageRes(-1, visible)
    }

    override fun onSessionExpired() {
        // On an expired session, shows a long toast and starts the login screen with a fade.
        ToastUtil.showFormattedToast("server_error_session_ng_main", Toast.LENGTH_LONG, null)
        startActivity(Intent(this, LoginActivity::class.java))
        applyExitAnimation(R.anim.fade_in)
    }

    override fun showConnectionError() {
        selectionScroll!!.visibility = View.GONE
        otherAccountText!!.visibility = View.GONE
        val textReps = HashMap<String, List<String>>()
        textReps[StringConstants.LODESTONE_REPLACEMENT] = listOf(
                getString(R.string.LANG_lodestone))
        showWarningWithDetails(StringConstants.CONNECTION_ERROR_MESSAGE, textReps, null)
        hideLoadingView()
        contentLayout!!.visibility = View.VISIBLE
    }

    override fun setDataCenters(location: String, locations: List<String>) {
        // Stays -1 when the current location is not among the offered ones, and the spinner then
        // keeps its default selection.
        var dcIndex = -1
        for ((index, s) in locations.withIndex()) {
            // Known codes map to localized keys, e.g. "eu" to "character_dc_eu". Any other code is
            // itself used as the lookup key.
            when(s) {
                "jp" -> dataCenterItems.add(DataCenterItem(this, s, "character_dc_jp"))
                "eu" -> dataCenterItems.add(DataCenterItem(this, s, "character_dc_eu"))
                "na" -> dataCenterItems.add(DataCenterItem(this, s, "character_dc_na"))
                "oc" -> dataCenterItems.add(DataCenterItem(this, s, "character_dc_oc"))
                else -> dataCenterItems.add(DataCenterItem(this, s, s))
            }
            if (s == location) dcIndex = index
        }

        val dcAdapter = ArrayAdapter(this,
                R.layout.spinner_characterselection, dataCenterItems)
        dcAdapter.setDropDownViewResource(R.layout.spinner_dropdown_characterselection)
        dcSpinner!!.adapter = dcAdapter
        // The selection is set before the item-selected listener is attached below.
        if (dcIndex != -1) dcSpinner!!.setSelection(dcIndex)
        dcSpinner!!.onItemSelectedListener = DataCenterSelectListener(this)
        dcView!!.setOnClickListener(ClickHandler(this, 0))
    }

    override fun onCharacterSelected(character: CharacterConfirmData.CharacterInfo) {
        val confirmIntent = Intent(this, CharacterConfirmationActivity::class.java)
        confirmIntent.putExtra("LODESTONE_URL_TEMPLATE",
            lodestoneUrlTemplate)
        // The confirmation screen receives the character object itself together with the template
        // and the data center.
        confirmIntent.putExtra(StringConstants.EXTRA_CHARACTER, character)
        confirmIntent.putExtra(StringConstants.EXTRA_DATA_CENTER, dataCenter)
        startActivity(confirmIntent)
        applyExitAnimation(R.anim.slide_from_bottom)
    }

    class DataCenterItem(context: Context, val dataCenterId: String?, displayKey: String?) {
        /**
         * A null key shows the raw data center id; otherwise the resolved string is used.
         */
        val displayName: String? =
            if (displayKey == null) dataCenterId
            else ResourceLookup.resolveString(context, displayKey, null)

        // label shown by the spinner's ArrayAdapter
        override fun toString(): String {
            // Throws a NullPointerException if no display name could be produced, for example when
            // both the key and the id are null.
            return displayName!!
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
