/*
 * Shows the bundled terms of service with Agree and Decline buttons and then sends the user on to
 * the next screen. onCreate draws the window edge to edge behind transparent system bars, loads
 * the terms page into the web view, wires both buttons to click handlers and creates
 * TermsOfServicePresenter. On API 33 and above it also prepares notifications and asks for the
 * notification permission if it is not yet granted. The ActionView callbacks then open character
 * selection, login or data acquisition, and setLoading shows or hides a loading overlay.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import app.listener.ActionView
import app.presenter.TermsOfServicePresenter
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickHandler
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.quanefen.listener.EventDispatcher
import menu.MenuQuery
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.activity.result.contract.ActivityResultContracts

class TermsOfServiceActivity : BaseDrawerActivity(), ActionView {
    companion object {
        const val NO_SELECTION_ID = 0
    }

    var presenter: TermsOfServicePresenter? = null
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class
        // initialises.
        themeApplied = true
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        applyCloseTransition(R.anim.fade_in)
        applyOpenTransition(R.anim.fade_out)

        // Make Status & Navigation bars transparent
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // With decor fitting turned off, content draws under the status and navigation bars; the
        // insets listener installed after setContentView handles the overlap.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        configureActionBar()

        // Turns off back navigation on this screen.
        backEnabled = false

        // Load layout
        setContentView(R.layout.activity_terms_of_service)

        // Handle window insets
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView, EventDispatcher(this, 18))

        // WebView
        val webView: SightWebView = findViewById(R.id.web_view)
        // The terms come from a local asset file, so no network access is needed to show them.
        webView.loadUrl("file:///android_asset/html/jp/terms.html")

        // Decline Button
        findViewById<Button>(R.id.btn_decline).setOnClickListener(
                ButtonClickListener(this, 6))

        // Agree Button
        val agreeButton = findViewById<Button>(R.id.btn_accept)

        agreeButton.setOnClickListener(
                ClickHandler(this, 7))

        // Initialize presenter
        presenter = TermsOfServicePresenter(this)

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request, and requestPermissionLauncher stays uninitialised on them.
        if (Build.VERSION.SDK_INT < 33)
            return

        SightFirebaseMessagingService.prepareNotifications()

        // The launcher is registered inside onCreate because activity result registration must
        // happen before the activity reaches the started state.
        requestPermissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission(),
                        MenuQuery(4))

        val permission = "android.permission.POST_NOTIFICATIONS"
        val permissionState = ContextCompat.checkSelfPermission(this, permission)
        // When the permission is already granted, no dialog is shown.
        if (permissionState == PackageManager.PERMISSION_GRANTED)
            return

        // Request Push Notification
        requestPermissionLauncher.launch(permission)
    }

    override fun onCharacterSelectRequested() {
        val intent = Intent(this, CharacterSelectionActivity::class.java)
        // The extra tells CharacterSelectionActivity that it is being started from this flow.
        intent.putExtra("START_LOGIN_ACTIVITY", true)
        startActivity(intent)
        applyExitAnimation(R.anim.fade_in)
    }

    override fun onLoginRequested() {
        startActivity(Intent(this, LoginActivity::class.java))
        applyExitAnimation(R.anim.fade_in)
    }

    override fun onDataAcquisitionRequested() {
        startActivity(Intent(this, CharacterDataAcquisitionActivity::class.java))
        applyExitAnimation(R.anim.fade_in)
    }

    // the overlay while the device registers
    override fun setLoading(loading: Boolean) {
        if (loading) showMessageRes(-1, true) else hideLoadingView()
    }
}
