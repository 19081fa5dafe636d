/*
 * Styles home-screen views from state. A login status code sets the status icon's text, color,
 * background and shadow, and a world name chooses between the home and wanderer labels.
 * setLoginStatus needs a current activity from the tracker and does nothing without one.
 */
package animation

import android.graphics.Color

import app.common.data.SightRepository
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Read once, when this file's top-level properties are initialized, so later repository changes
 * are not seen.
 */
val HOME_UPDATE_BADGE_MAX = SightRepository.getCategoryId("HOME_UPDATE_BADGE_MAX")

fun QUANEFENAppIcon.setLoginStatus(status: Int?) {
    val activity = SightApplication.instance.activityTracker.activity ?: return
    if (status == null) {
        return
    }
    // The flags overlap. 319214 shows the contents text in the login color with an 8f shadow.
    // 319206 shows the contents text in the logout color. 319207 shows the online text in the
    // login color.
    val isError = status < 0
    val isUnknown = status == 319201
    val isLogin = status == 319207 || status == 319214
    val isContents = status == 319214 || status == 319206
    // Negative and unknown codes return early here, so the branches below never see them.
    if (isError || isUnknown) {
        setText(R.string.ICON_app_status_unknown)
        setTextColor(ResourceHelper.ResourceLookup.getColorValue(activity,"HomeLoginStatusIconUnknownColor"))
        val unknownBackgroundCharacter = ContextCompat.getDrawable(activity, R.drawable.bg_oval)?.apply {
            DrawableCompat.setTint(this, Color.TRANSPARENT)
        }
        background = unknownBackgroundCharacter
        setShadowLayer(0f, 0f, 0f, ResourceHelper.ResourceLookup.getColorValue(activity,"HomeLoginStatusShadowLoginColor"))
        return
    }
    if (isContents) {
        setText(R.string.ICON_app_status_contents)
        val contentsBackground = ContextCompat.getDrawable(activity, R.drawable.bg_view_transparent)?.apply {
            DrawableCompat.setTint(this, Color.TRANSPARENT)
        }
        background = contentsBackground
    } else {
        // Any other non-negative code lands here and also gets the logout color below.
        setText(R.string.ICON_app_status_online)
        val loginBackground = ContextCompat.getDrawable(activity, R.drawable.bg_oval)?.apply {
            DrawableCompat.setTint(this, Color.TRANSPARENT)
        }
        background = loginBackground
    }
    if (isLogin) {
        setTextColor(ResourceHelper.ResourceLookup.getColorValue(activity,"HomeLoginStatusIconLoginColor"))
        setShadowLayer(8f, 0f, 0f, ResourceHelper.ResourceLookup.getColorValue(activity,"HomeLoginStatusShadowLoginColor"))
    } else {
        setTextColor(ResourceHelper.ResourceLookup.getColorValue(activity,"HomeLoginStatusIconLogoutColor"))
        setShadowLayer(0f, 0f, 0f, ResourceHelper.ResourceLookup.getColorValue(activity,"HomeLoginStatusShadowLoginColor"))
    }
}

fun androidx.appcompat.widget.AppCompatTextView.setWorldLabel(worldName: String?, homeWorldLabel: String?) {
    // A null world name shows the home label even when homeWorldLabel is set. Otherwise only an
    // exact match gives home, and a null homeWorldLabel gives wanderer.
    if (worldName == null) {
        setText(R.string.ICON_app_world_home)
        return
    }
    if (worldName == homeWorldLabel) {
        setText(R.string.ICON_app_world_home)
    } else {
        setText(R.string.ICON_app_world_wanderer)
    }
}
