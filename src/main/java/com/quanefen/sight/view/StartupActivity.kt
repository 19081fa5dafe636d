/*
 * Shows the launch screen and then starts the version check. onCreate picks a layout: the plain
 * splash layout is used unless the msq_progress setting is nonzero and both cached images exist
 * under the configured directory. In that case it loads the two images from files and themes the
 * views white or black according to the startup game version. It then creates the
 * SplashViewPresenter, stores it as statusHolder, shows the version-check panel and starts the
 * check. showMessageSubDialog hides that panel before delegating, and onDestroy releases the
 * images.
 */
package com.quanefen.sight.view

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.chatlog.ResourceInfo
import app.presenter.SplashViewPresenter
import app.ui.handlers.LaunchActivity
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.StringUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.io.File
import java.io.FileInputStream

/**
 * Application startup activity.<br>
 *
 */
class StartupActivity() : LaunchActivity() {
    /**
     * Version checker manager.
     */
    private var versionChecker: SplashViewPresenter? = null

    /**
     * The image view of splash image.
     */
    private var splashImage: AspectRatioImageView? = null

    /**
     * The image view of logo image.
     */
    private var logoImage: AspectRatioImageView? = null

    //#region Override methods
    /**
     * {@inheritDoc}
     */
    override fun showMessageSubDialog(params : ResourceInfo) {
        // Hides the version-check panel so the dialog is not shown over its progress text; the
        // panel is made visible at the end of onCreate.
        findViewById<FrameLayout>(R.id.view_check_version)?.let { it.visibility = android.view.View.GONE }
        super.showMessageSubDialog(params)
    }

    /**
     * Just override the onBackPressed() so that user cannot press the back button.<br>
     */
    override fun onBackPressed() {
        // User cannot press the back button
    }

    /**
     * Initializes this activity.<br>
     *
     * @param savedInstanceState
     * If the activity is being re-initialized after previously being shut down then this contains the data it most recently supplied (save in onSaveInstanceState(Bundle)).
     * Otherwise, it is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips all setup when the base onCreate has already finished this activity.
        if (!isFinishing) {
            enterAnimation = R.anim.fade_in
            exitAnimation = R.anim.fade_out
            val screenDirectory: String = SettingUtil.getString2("startup_screen_directory")
            val msqProgress: Int = SettingUtil.getInt2(0, "msq_progress")
            // A progress of 0 forces the plain splash layout below, whatever images exist.
            val startupFromConfig = msqProgress != 0
            var startupGameVersion: Int? = SettingUtil.getStartupScreen()
            // A startup screen value of 1 means "follow the story progress": for example,
            // msq_progress 3 turns 1 into 3.
            if ((startupGameVersion == 1)) { // Set msq progress to startup screen
                startupGameVersion = msqProgress
            }
            // Set the splash and logo image
            var splashImageFile = File(this.filesDir, StringUtil.replacePlaceholders("{parent_path}/launch_background_v{game_version}.jpg", hashMapOf("parent_path" to screenDirectory, "game_version" to (if (startupGameVersion == null || startupGameVersion == 0) 2 else startupGameVersion).toString())))
            // Both names use the same version fallback: null or 0 becomes 2, so version 3 under
            // directory d gives d/launch_background_v3.jpg and d/launch_logo_v3.png.
            var logoImageFile = File(this.filesDir, StringUtil.replacePlaceholders("{parent_path}/launch_logo_v{game_version}.png", hashMapOf("parent_path" to screenDirectory, "game_version" to (if (startupGameVersion == null || startupGameVersion == 0) 2 else startupGameVersion).toString())))

            // Any missing image file falls back to the plain layout, so the decoding below only
            // runs on files that exist.
            if (!splashImageFile.exists() || !logoImageFile.exists() || !startupFromConfig) {
                setContentView(R.layout.activity_splash)
            } else {
                setContentView(R.layout.activity_startup)
                this.splashImage = findViewById(R.id.img_splash)
                // use closes the buffered stream even if decoding throws; a null bitmap from an
                // undecodable file simply leaves the view empty.
                val splashBitmap = FileInputStream(splashImageFile).buffered().use { BitmapFactory.decodeStream(it) }
                splashImage?.setImageBitmap(splashBitmap)
                this.logoImage = findViewById(R.id.img_logo)
                val logoBitmap = FileInputStream(logoImageFile).buffered().use { BitmapFactory.decodeStream(it) }
                logoImage?.setImageBitmap(logoBitmap)

                val viewSplash: ConstraintLayout? = findViewById<ConstraintLayout>(R.id.view_splash)
                val imgLogoSqex: ImageView? = findViewById<ImageView>(R.id.img_logo_sqex)
                val imgSplashCover: ImageView? = findViewById<ImageView>(R.id.img_splash_cover)
                val txtCheckVersion: TextView? = findViewById<TextView>(R.id.txt_check_version)
                // Only version 2 gets the white theme. A null or 0 version loads the v2 files but
                // still takes the black branch, because this test reads the variable and not the
                // fallback.
                if (startupGameVersion == 2) {
                    // These progress views are recoloured only in the white theme; the black
                    // branch leaves their default colours.
                    val txtProgress: TextView? = findViewById<TextView>(R.id.txt_progress)
                    val txtDownLoad: TextView? = findViewById<TextView>(R.id.txt_download)
                    val txtTotal: TextView? = findViewById<TextView>(R.id.txt_total)
                    val txtSlash: TextView? = findViewById<TextView>(R.id.txt_separator)
                    val txtUpdate: TextView? = findViewById<TextView>(R.id.txt_update)
                    imgLogoSqex?.setImageResource(R.drawable.sqex1)
                    imgSplashCover?.setImageResource(R.drawable.bg_launch_cover_white)
                    viewSplash?.setBackgroundColor(ResourceHelper.getColorValue(this, "LaunchBackgroundBgWhiteColor"))
                    txtCheckVersion?.setTextColor(ResourceHelper.getColorValue(this, "LaunchLoadingTxtBlackColor"))
                    txtDownLoad?.setTextColor(ResourceHelper.getColorValue(this, "LaunchLoadingTxtBlackColor"))
                    txtProgress?.setTextColor(ResourceHelper.getColorValue(this, "LaunchLoadingTxtBlackColor"))
                    txtTotal?.setTextColor(ResourceHelper.getColorValue(this, "LaunchLoadingTxtBlackColor"))
                    txtSlash?.setTextColor(ResourceHelper.getColorValue(this, "LaunchLoadingTxtBlackColor"))
                    txtUpdate?.setTextColor(ResourceHelper.getColorValue(this, "LaunchLoadingTxtBlackColor"))
                } else {
                    // Versions 4, 5 and 7 use the same logo drawable as the white theme; all other
                    // versions use the alternate one.
                    if ((startupGameVersion == 4) || (startupGameVersion == 5) || (startupGameVersion == 7)) {
                        imgLogoSqex?.setImageResource(R.drawable.sqex1)
                    } else {
                        imgLogoSqex?.setImageResource(R.drawable.sqex2)
                    }
                    imgSplashCover?.setImageResource(R.drawable.bg_launch_cover_black)
                    viewSplash?.setBackgroundColor(ResourceHelper.getColorValue(this, "LaunchBackgroundBgBlackColor"))
                    txtCheckVersion?.setTextColor(ResourceHelper.getColorValue(this, "LaunchLoadingTxtWhiteColor"))
                }
            }

            // Runs after setContentView, so it works on whichever layout was chosen.
            initViews()
            this.versionChecker = SplashViewPresenter(this, this)
            // Registers the presenter in the base class's statusHolder field.
            this.statusHolder = versionChecker
            // The panel is made visible before start, so any status the presenter reports appears
            // in it.
            findViewById<FrameLayout>(R.id.view_check_version)?.let { it.visibility = android.view.View.VISIBLE }
            versionChecker?.start()
        }
    }

    /**
     * Destroys this activity.<br>
     */
    override fun onDestroy() {
        super.onDestroy()
        // Clears the bitmaps set in onCreate so the views stop referencing them; the safe calls
        // cover the plain layout, where these fields stay null.
        this.splashImage?.setImageDrawable(null)
        this.logoImage?.setImageDrawable(null)
    }
    //#endregion Override methods
}
