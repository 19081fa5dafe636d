package com.quanefen.sight

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.dto2.AppSettings
import app.menu.ConfirmDialog
import app.ui.MenuCategory
import app.ui.MenuType
import com.google.android.material.shape.MaterialShapeDrawable
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.common.util.KeyStoreRsaUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.HomeActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.quanefen.sight.view.StartupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// The job tests' launch, as a user makes it, and what earlier jobs leave stored.

/** What J2 leaves stored: the device token, encrypted with the device's key. */
fun storeToken(token: String = "device-token") {
    SettingUtil.getPreferences().edit().putString("app_token", KeyStoreRsaUtil.encryptRsa(token)).commit()
}

/** What J3/J4 leave stored: the device token and the chosen character. */
fun storeSignedInCharacter() {
    storeToken()
    val character = AppSettings.AccountInfo("c001", "Alys Vane", "Ragnarok", "Chaos", "", "c001", "c001", "", "")
    SettingUtil.saveObject(AppSettings(2, AppSettings.EnvUrls(), character), "app_character")
}

fun launcherIntent(): Intent {
    val app = RuntimeEnvironment.getApplication()
    return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
}

/** The splash screen, started by [intent] as the launcher does; its checks begin when it has the focus. */
fun launch(intent: Intent = launcherIntent()): Activity {
    val splash = Robolectric.buildActivity(activityType(intent), intent).setup()
    // the focus goes to its window, which its first frame attaches (under load it was once late, and once
    // never attached in a minute: the host then gives the activity its focus itself)
    val window = splash.get().window.decorView
    repeat(250) { if (!window.isAttachedToWindow) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); Thread.sleep(20) } }
    return if (window.isAttachedToWindow) splash.windowFocusChanged(true).get() else splash.get().apply { onWindowFocusChanged(true) }
}

/** From the splash screen to the startup screen, which asks to download the resources. */
fun launchToStartup(intent: Intent = launcherIntent()): Activity {
    val splash = launch(intent)
    // the clock moves on as the user waits (a request the app tries again after a delay goes on)
    val startup = TestHost.waitFor(Duration.ofMillis(16)) {
        // this device has no Play services: the user closes their notice (by the splash's own dialog: a late
        // answer to an earlier test's screen may have made a newer one); a request that failed on the way
        // is tried again from its error dialog, as a user does
        shownDialogs(splash).firstOrNull()?.let { dialog ->
            if (dialog is ConfirmDialog) tap(views(dialog.window!!.decorView, Button::class.java).last { it.isShown }) else dialog.dismiss()
        }
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }
    assertEquals(StartupActivity::class.java.name, startup.component!!.className)
    return Robolectric.buildActivity(activityType(startup), startup).setup().get()
}

/** The dialogs on the screen that [owner] opened, oldest first. */
fun shownDialogs(owner: Activity): List<Dialog> = ShadowDialog.getShownDialogs().filter { dialog ->
    dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === owner }
}

/** From the splash screen through the startup screen (agreeing to the download) to the next screen. */
fun startFromLauncher(intent: Intent = launcherIntent()): Intent {
    launchToStartup(intent)
    var clicked: Dialog? = null
    return TestHost.waitFor(Duration.ofMillis(16)) {
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog is ConfirmDialog && dialog.isShowing && dialog !== clicked) {
            clicked = dialog
            tap(views(dialog.window!!.decorView, Button::class.java).last())
        }
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }
}

/** From the launcher to Home, where a stored character leads. */
fun launchHome(): HomeActivity {
    val home = startFromLauncher()
    assertEquals(HomeActivity::class.java.name, home.component!!.className)
    return Robolectric.buildActivity(HomeActivity::class.java, home).setup().visible().get()
}

/** Home's menu button of [type]: the user swipes Home's pages until it is on the screen, then taps it. */
fun tapHomeMenu(home: HomeActivity, type: MenuType) {
    val index = home.viewModel.sections.values.flatten().filter { it.menuType.category == MenuCategory.MENU }.indexOfFirst { it.menuType == type }
    val pager = home.binding.viewPager
    tap((0 until (pager.adapter?.itemCount ?: 1)).firstNotNullOf { page ->
        pager.setCurrentItem(page, false)
        shadowOf(Looper.getMainLooper()).idle()
        views(pager, HomeMenuButton::class.java).filter { it.hasOnClickListeners() }.getOrNull(index)?.takeIf { it.getGlobalVisibleRect(Rect()) }
    })
}

/** Home, with a character signed in: taps its menu button of [menu], and builds the screen of [type] that it starts. */
fun <T : Activity> openFromHomeMenu(menu: MenuType, type: Class<T>): T {
    storeSignedInCharacter()
    tapHomeMenu(launchHome(), menu)
    return type.cast(build(started(type)))!!
}

/** The next activity the app starts of [type] (others started on the way are passed over). */
fun started(type: Class<out Activity>): Intent = TestHost.waitFor {
    generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .firstOrNull { it.component?.className == type.name }
}

fun build(intent: Intent): Activity = Robolectric.buildActivity(activityType(intent), intent).setup().visible().get()

@Suppress("UNCHECKED_CAST")
fun activityType(intent: Intent) = Class.forName(intent.component!!.className) as Class<Activity>

/** The views of [type] in [root]'s tree, [root] and nested ones too, in drawing order. */
fun <T : View> views(root: View, type: Class<T>): List<T> =
    listOfNotNull(type.takeIf { it.isInstance(root) }?.cast(root)) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList())

/** Picks the shown item [text] of the popup menu on the screen (the popup's window is read from the window manager). */
fun pickPopupItem(text: String) {
    shadowOf(Looper.getMainLooper()).idle()
    val menu = windowViews().flatMap { views(it, ListView::class.java) }.last { it.isShown }
    val row = generateSequence(views(menu, TextView::class.java).first { it.isShown && it.text == text } as View) { it.parent as? View }.first { it.parent === menu }
    menu.performItemClick(assertUncovered(row), menu.getPositionForView(row), 0)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Taps [view] as a user can: it is shown, laid out with a width and a height, at least partly on the
 * screen, and it (or a shown view inside it) shows a word or a glyph. A view a user can't see fails.
 */
fun <T : View> tap(view: T): T = touch(view) { it.performClick() }

/** Presses [view] long as a user can (see [tap]). */
fun <T : View> longPress(view: T): T = touch(view) { it.performLongClick() }

private fun <T : View> touch(view: T, action: (T) -> Unit): T {
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue("$view is not shown", view.isShown)
    assertTrue("$view is ${view.width}x${view.height} px", view.width > 0 && view.height > 0)
    assertTrue("$view lies off the screen", view.getGlobalVisibleRect(Rect()))
    assertTrue("$view shows no word or glyph", showsWordOrGlyph(view))
    action(assertUncovered(view))
    shadowOf(Looper.getMainLooper()).idle()
    return view
}

/**
 * Asserts that no shown dialog of [view]'s screen lies over [view]'s window, as it would stop a finger: a
 * modal window takes every touch. On a device every dialog lies over its screen's own window (the host may
 * add one shown in onCreate before it); over another dialog or a popup, the newer lies on top. A user waits
 * out a loading overlay first, for a few seconds.
 */
fun <T : View> assertUncovered(view: T): T {
    val screen = generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull() ?: return view
    fun over(): List<Dialog> {
        val windows = windowViews()
        val root = view.rootView
        return shownDialogs(screen).filter { it.window!!.decorView.let { decor ->
            decor.isShown && decor !== root && (root === screen.window.decorView || windows.indexOf(decor) > windows.indexOf(root))
        } }
    }
    val end = System.currentTimeMillis() + 5_000
    while (over().isNotEmpty() && System.currentTimeMillis() < end) {
        // the screen's clock moves on with the user's wait
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    assertEquals("dialogs over $view", emptyList<List<CharSequence>>(), over().map { d -> views(d.window!!.decorView, TextView::class.java).map { it.text } })
    return view
}

/** The root views of every window on the screen (the activities', dialogs', popups'), as the window manager holds them, oldest first. */
fun windowViews(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    @Suppress("UNCHECKED_CAST")
    return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>).toList()
}

private fun showsWordOrGlyph(view: View): Boolean = view.isShown && view.width > 0 && view.height > 0 && when (view) {
    is CompoundButton -> true
    is TextView -> view.text.isNotBlank() || view.compoundDrawables.any { it != null }
    is ImageView -> view.drawable != null
    is ViewGroup -> (0 until view.childCount).any { showsWordOrGlyph(view.getChildAt(it)) }
    else -> false
}

/**
 * Opens [drawer] as a user does, by tapping [opener]. The host draws no frames, and the drawer slides
 * on as each frame is drawn (its parent calls DrawerLayout.computeScroll): that call is made here,
 * frame by frame, until the drawer is open.
 */
fun openDrawer(opener: View, drawer: DrawerLayout) {
    tap(opener)
    TestHost.waitFor(Duration.ofMillis(16)) { drawer.apply { computeScroll() }.takeIf { it.isDrawerOpen(GravityCompat.END) } }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The screen's drawer, opened as a user opens it: its icon in the action bar. */
fun openDrawer(activity: BaseDrawerActivity) {
    val drawer = activity.drawerLayout!!
    if (drawer.isDrawerOpen(GravityCompat.END)) return
    // every drawer glyph of the screen is a finger's size
    openDrawer(views(activity.window.decorView, QUANEFENAppIcon::class.java).filter { it.isShown && it.text == activity.getString(R.string.ICON_app_navi_drawer) }.map(::fingerSized).first(), drawer)
}

/** Scrolls [view]'s screen until [view] shows, as a user scrolls to reach it. */
fun <T : View> scrolledTo(view: T): T {
    shadowOf(Looper.getMainLooper()).idle()
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    shadowOf(Looper.getMainLooper()).idle()
    return view
}

/** Opens Home's drawer by its menu glyph. */
fun openDrawer(home: HomeActivity) = openDrawer(home.binding.btnMenu, home.binding.drawerLayout)

/**
 * Asserts that each text shown in [root] can be read: its colour as drawn contrasts at least 3:1 with what lies
 * behind it, the backgrounds of the text and its parents down to its window's, laid over a black screen.
 */
fun assertReadable(root: View) {
    shadowOf(Looper.getMainLooper()).idle()
    val unreadable = views(root, TextView::class.java).filter { it.isShown && it.text.isNotBlank() }.mapNotNull { text ->
        val behind = generateSequence(text as View) { it.parent as? View }.mapNotNull { solidColour(it.background) }.toList()
            .foldRight(Color.BLACK) { colour, under -> ColorUtils.compositeColors(colour, under) }
        "\"${text.text}\" #%08x on #%08x".format(text.currentTextColor, behind)
            .takeIf { ColorUtils.calculateContrast(text.currentTextColor, behind) < 3 }
    }
    assertEquals("texts that can't be read", emptyList<String>(), unreadable)
}

/** The colour [drawable] fills its bounds with (a gradient's middle one), or null if it draws no one colour. */
private fun solidColour(drawable: Drawable?): Int? = when (drawable) {
    is ColorDrawable -> drawable.color
    is GradientDrawable -> (drawable.color?.let { it.getColorForState(drawable.state, it.defaultColor) } ?: drawable.colors?.let { ColorUtils.blendARGB(it.first(), it.last(), 0.5f) })
        ?.let { fill -> tint(drawable)?.let { ColorUtils.setAlphaComponent(it, Color.alpha(it) * Color.alpha(fill) / 255) } ?: fill }
    is MaterialShapeDrawable -> drawable.fillColor?.defaultColor
    is DrawableWrapper -> solidColour(drawable.drawable)
    is DrawableContainer -> solidColour(drawable.current)
    is LayerDrawable -> (drawable.numberOfLayers - 1 downTo 0).filter { drawable.getId(it) != android.R.id.mask }
        .firstNotNullOfOrNull { solidColour(drawable.getDrawable(it)) }
    // the action bar's, which draws its container's background (neither is public)
    else -> drawable?.takeIf { it.javaClass.simpleName == "ActionBarBackgroundDrawable" }?.let {
        val container = field(it, "mContainer")!!
        solidColour(field(container, "mBackground") as Drawable?)
    }
}

/** The tint set on [drawable] (a background tint, ImageUtil.applyBackgroundTint's: it draws in that colour), for its state. */
private fun tint(drawable: GradientDrawable): Int? =
    (field(field(drawable, "mGradientState")!!, "mTint") as ColorStateList?)?.let { it.getColorForState(drawable.state, it.defaultColor) }

/** Asserts that [view] draws a surface of its own that hides what lies under it: an opaque colour. */
fun assertOnItsSurface(view: View) {
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals("$view's surface alpha", 255, solidColour(view.background)?.let { Color.alpha(it) })
}

/** Asserts that [list] draws no platform arrow over its heads, whose own texts and glyphs lie where it would. */
fun assertNoGroupArrow(list: ExpandableListView) =
    assertEquals(null, ExpandableListView::class.java.getDeclaredField("mGroupIndicator").apply { isAccessible = true }.get(list))

/** [view], once asserted to be at least a finger's size (48 x 48 dp) on the screen. */
fun <T : View> fingerSized(view: T): T {
    shadowOf(Looper.getMainLooper()).idle()
    val rect = Rect().also { view.getGlobalVisibleRect(it) }
    val min = 48 * view.resources.displayMetrics.density
    assertTrue("$view is ${rect.width()}x${rect.height()} px", rect.width() >= min && rect.height() >= min)
    return view
}

private fun field(owner: Any, name: String): Any? = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
