/*
 * Drives the home-style flow on Robolectric, from a launched Home with a signed-in character to
 * the wallpaper dialog. openChooser taps through Home's drawer to the editor, picks the home-style
 * item from the editor's popup menu, opens the first background category and returns the dialog
 * with its list. Home and the editor stay in fields so a test can later resume the editor and hand
 * its result back to Home. One test picks the second wallpaper and checks both what is stored and
 * what is drawn; the other closes the dialog and checks that nothing is stored.
 */
package com.quanefen.sight

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.SightDatabaseProvider
import app.market.category.WallpaperSelectionDialog
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

/** J7's style: from the home editor's menu to the style screen, a background category, its wallpaper chooser. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the stored image's pixels are read back
class HomeStyleJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
        storeSignedInCharacter()
        // Each test starts with no stored style, which is why storedKey reads 0 until a wallpaper
        // is picked.
        SightDatabaseProvider.getInstance().getDatabase().homeStyleDao().deleteByCid(SightApplication.instance.getMyCharacterId())
    }

    @After
    fun tearDown() = TestHost.clear()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * This returns 0 when the character has no stored row or no key.
     */
    private fun storedKey() = SightDatabaseProvider.getInstance().getDatabase().homeStyleDao()
        .findByCid(SightApplication.instance.getMyCharacterId())?.wallpaperNexKey ?: 0

    /** Home → editor → its menu's home style → the first category's chooser, with its drawn rows' names. */
    private lateinit var home: HomeActivity
    /**
     * The editor is kept as a controller rather than an activity, so its lifecycle can be paused
     * and resumed later.
     */
    private lateinit var editor: ActivityController<EditHomeMenuActivity>

    private fun openChooser(): Pair<WallpaperSelectionDialog, RecyclerView> {
        home = launchHome()
        openDrawer(home)
        tap(home.binding.btnEditHome)
        // The editor is built from the intent that Home started for a result, so its result can be
        // routed back to Home.
        editor = Robolectric.buildActivity(EditHomeMenuActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().visible()
        idle()
        tap(editor.get().window.decorView.findViewById<View>(R.id.btn_menu))
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The item's listener is called directly, since ShadowPopupMenu exposes it without drawing
        // the menu.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.home_style))
        val style = build(started(HomeStyleSettingActivity::class.java)) as HomeStyleSettingActivity
        idle()
        val category = style.binding.backgroundCategoryList.getChildAt(0)
        assertEquals("Scenery", category.findViewById<TextView>(R.id.txt_category_name).text.toString())
        tap(category)
        val dialog = style.supportFragmentManager.findFragmentByTag("WallpaperSelectionDialog") as WallpaperSelectionDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_background_list)
        // Only rows that are laid out with a height are counted, so recycled or undrawn children
        // drop out.
        val names = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isLaidOut && it.height > 0 }
            .map { it.findViewById<TextView>(R.id.txt_background_name).text.toString() }
        assertEquals(listOf("Crystal", "Dusk"), names)
        return dialog to list
    }

    /** The image drawn at the middle of [view]: the picked placeholder's colour. */
    private fun colour(view: ImageView) = (view.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun aPickedWallpaperIsStoredAndDrawnBehindTheEditorAndHome() {
        val (dialog, list) = openChooser()
        tap(list.getChildAt(1))
        // waitFor polls until the lambda returns a value other than null, and takeIf yields that
        // only once the dialog is no longer added.
        TestHost.waitFor { dialog.isAdded.not().takeIf { it } }
        assertEquals(2, storedKey())
        // The pause and resume take the editor through its lifecycle again, and the assertion
        // below expects the stored wallpaper to be drawn afterwards.
        editor.pause().resume()
        idle()
        assertEquals(0xFFD07030.toInt(), colour(editor.get().binding.imgBackgroundBlur))
        editor.get().finish()
        // This delivers the editor's result code and intent to Home, as a real activity result
        // would.
        shadowOf(home).receiveResult(Intent(home, EditHomeMenuActivity::class.java), shadowOf(editor.get()).resultCode, shadowOf(editor.get()).resultIntent)
        idle()
        assertEquals(0xFFD07030.toInt(), colour(home.binding.viewCharacter))
    }

    @Test
    fun theCloseButtonLeavesTheStoredWallpaper() {
        val (dialog, _) = openChooser()
        // The test treats the dialog's icon_sort view as its close button.
        tap(dialog.requireView().findViewById<View>(R.id.icon_sort))
        assertEquals(false, dialog.isAdded)
        assertEquals(0, storedKey())
    }
}
