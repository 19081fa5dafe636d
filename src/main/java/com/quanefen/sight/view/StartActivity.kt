package com.quanefen.sight.view

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import animation.AnimationSettings
import app.compat3.CallbackDispatcher
import dao.DatabaseQuery
import app.common.data.SightRepository
import app.chat.message.AppDatabase
import app.ui.handlers.ClickAction
import app.listener.NavigationView
import notification.NotificationChannels
import app.presenter.StartViewHolder
import app.db.repo.AnimationParamReader
import app.ui.AnimatorFactory
import app.ui.LinkHelper

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.ui.app.CrystalAnimation
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import java.util.Calendar
import java.util.Collections

import net.sqlcipher.database.SQLiteDatabase

import util001.framework.init.SharedConstants

class StartActivity : BaseDrawerActivity(), NavigationView
{
	companion object
	{
		const val defaultCode: Int = 0
	}

	// Looked up in onCreate. Null-safe calls let the lifecycle methods run even if the view is
	// missing from the layout.
	var crystalAnimation: CrystalAnimation? = null
	var activityHelper: StartViewHolder? = null
	var logoView: AspectRatioImageView? = null
	// Kept so onDestroy can recycle the decoded bitmap rather than leaving it to the garbage
	// collector.
	var logoBitmap: Bitmap? = null

	// Runs during construction, before onCreate, so the language is set before any string below is
	// resolved.
	init {
		SettingUtil.initAppLanguage()
	}

	// Finishes this activity, so back does not return here. openTermsOfService and openLogin do
	// not finish, so back returns to this screen.
	override fun openStartup()
	{
		val intent = Intent(this, StartupActivity::class.java)
		startActivity(intent)
		finish()
		applyExitAnimation(R.anim.fade_in)
	}

	override fun openCharacterSelection()
	{
		val intent = Intent(this, CharacterSelectionActivity::class.java)
		intent.putExtra("START_LOGIN_ACTIVITY", true)
		startActivity(intent)
		finish()
		applyExitAnimation(R.anim.fade_in)
	}

	override fun openTermsOfService()
	{
		val intent = Intent(this, TermsOfServiceActivity::class.java)
		startActivity(intent)
		applyExitAnimation(R.anim.fade_in)
	}

	override fun openLogin()
	{
		val intent = Intent(this, LoginActivity::class.java)
		startActivity(intent)
		applyExitAnimation(R.anim.fade_in)
	}

	override fun onCreate(bundle: Bundle?)
	{
		// Assigned before super.onCreate, so the value is already set while the base class's
		// onCreate runs.
		themeApplied = true
		super.onCreate(bundle)
		// The base onCreate may already have finished the activity, and then none of the view
		// setup below is done.
		if (isFinishing) return

		applyCloseTransition(R.anim.fade_in)
		applyOpenTransition(R.anim.fade_out)

		window.statusBarColor = Color.TRANSPARENT
		window.navigationBarColor = Color.TRANSPARENT
		// With transparent bars and decor fitting disabled, the layout draws under the status and
		// navigation bars.
		WindowCompat.setDecorFitsSystemWindows(window, false)
		configureActionBar()
		isFullscreen = false

		setContentView(R.layout.activity_start)

		logoView = findViewById(R.id.img_logo)
		// logo image resource
		logoBitmap = BitmapFactory.decodeResource(resources, 2131231798)
		logoView?.setImageBitmap(logoBitmap)

		val logo = findViewById<QUANEFENTextView>(R.id.txt_logo)
		if (logo != null)
		{
			logo.text = ResourceHelper.ResourceLookup.resolveString(this, "common_app_version", listOf(SharedConstants.versionName))
		}

		val guideTextView = findViewById<QUANEFENTextView>(R.id.txt_guide)
		val applicationContext = SightApplication.instance.applicationContext
		val settingsQuery = DatabaseQuery()
		val settingsHelper = AppDatabase.getInstance(applicationContext, "sight.sqlite")
		// A null helper yields null and skips the animation block. The query runs in a transaction
		// that is marked successful only if execute returns, so a throw ends it unsuccessfully and
		// still propagates out of onCreate.
		val animationSettings = (if (settingsHelper == null) null else {
			val database: SQLiteDatabase = settingsHelper.getWritableDatabase(settingsHelper.passphrase)
			database.rawExecSQL("PRAGMA main.locking_mode = NORMAL")
			database.beginTransaction()
			try
			{
				val result = settingsQuery.execute(database)
				database.setTransactionSuccessful()
				result
			}
			finally
			{
				database.endTransaction()
			}
		}) as AnimationSettings?
		if (animationSettings != null)
		{
			val paramsContext = SightApplication.instance.applicationContext
			// The second query depends on the first, because it is keyed by the animationId that
			// the settings row returned.
			val repository = AnimationParamReader(animationSettings.animationId)
			val paramsHelper = AppDatabase.getInstance(paramsContext, "sight.sqlite")
			val animParams = (if (paramsHelper == null) null else {
				val database: SQLiteDatabase = paramsHelper.getWritableDatabase(paramsHelper.passphrase)
				database.rawExecSQL("PRAGMA main.locking_mode = NORMAL")
				database.beginTransaction()
				try
				{
					val result = repository.execute(database)
					database.setTransactionSuccessful()
					result
				}
				finally
				{
					database.endTransaction()
				}
			}) as List<*>?

			if (animParams != null && animParams.size > 0)
			{
				// Only these four easing names build an animator. Any other value leaves the guide
				// text unanimated, and so does a null or empty parameter list.
				val animator = when (animationSettings.easing)
				{
					"easeOut",
					"easeIn",
					"linear",
					"easeInOut" ->
						AnimatorFactory.createAnimator(this, guideTextView, animationSettings, animParams, null)
					else -> null
				}
				animator?.start()
			}
		}

		crystalAnimation = findViewById(R.id.view_animation)
		val decorView = window.decorView
		ViewCompat.setOnApplyWindowInsetsListener(decorView, CallbackDispatcher(this, 19))

		findViewById<LinearLayout>(R.id.btn_start).setOnClickListener(ClickAction(this, 7))

		SettingUtil.initSoundSetting("sound_effect_login_bonus")
		SettingUtil.initSoundSetting("sound_effect_chat_room_receive")

		// VibratorManager exists from API 31 (S). Older versions use the deprecated
		// VIBRATOR_SERVICE.
		val vibrator = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			@Suppress("DEPRECATION")
			getSystemService(VIBRATOR_SERVICE) as Vibrator
		} else {
			val vibratorManager =
				getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
			vibratorManager.defaultVibrator
		}
		SettingUtil.getVibratorSetting(vibrator.hasVibrator())

		// Notification channels exist only from API 26 (O), so older versions skip creating them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			val notificationManager = SightFirebaseMessagingService.getAppContext()
				.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
			NotificationChannels.createChannels(notificationManager)
		}

		val copyright = findViewById<TextView>(R.id.txt_copyright)
		val calendar = Calendar.getInstance()
		val year = calendar.get(Calendar.YEAR)

		// show the later of the current year and the build year
		calendar.timeInMillis = 1737041540737L
		val baseYear = calendar.get(Calendar.YEAR)
		// Example: if the device clock reports a year earlier than the year of the fixed
		// timestamp, the timestamp's year is shown instead.
		val displayYear = if (year >= baseYear) year.toString() else baseYear.toString()
		copyright.text = ResourceHelper.ResourceLookup.resolveString(this, "common_copyright_arg", listOf(displayYear))

		activityHelper = StartViewHolder(this)
	}

	override fun onDestroy()
	{
		super.onDestroy()

		// The image is detached from the view before recycling, so the view never draws a recycled
		// bitmap. The field is then cleared so the bitmap cannot be reused.
		logoView?.let { logo ->
			logoBitmap?.let { bitmap ->
				logo.setImageDrawable(null)
				bitmap.recycle()
				logoBitmap = null
			}
		}
		crystalAnimation?.clearImages()
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
	{
		// Back is reported as unhandled without calling super, so the base class's key handling
		// never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) return false
		return if (super.onKeyDown(keyCode, event)) true else false
	}

	override fun onPause()
	{
		super.onPause()
	}

	override fun onResume()
	{
		super.onResume()
		// Restarted on every resume, while stopping waits until onStop, so the animation keeps
		// running while the activity is only paused.
		crystalAnimation?.startAnimations()
	}

	override fun onStop()
	{
		super.onStop()
		crystalAnimation?.stopAnimations()
	}

	fun openCompanionTopLink(view: View)
	{
		val appContext = applicationContext
		val companionTopUrl = LinkHelper.companionTopUrl
		// The link is fetched from the repository only while the cached value is null, and is then
		// stored in LinkHelper for later calls.
		val resolvedUrl = companionTopUrl ?: run {
			val url = SightRepository.instance.getLink("LINK_COMPANION_TOP")
			LinkHelper.companionTopUrl = url
			url
		}
		// Fills the URL template with this app's LANG_lodestone string.
		val url = ResourceHelper.resolveText(
			appContext,
			resolvedUrl,
			Collections.singletonList(appContext.getString(R.string.LANG_lodestone))
		)
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
		startChooserIntent(intent)
	}

	fun openSupportLink(view: View)
	{
		// Unlike the companion link, this URL comes straight from LinkHelper without any caching
		// here.
		val url = LinkHelper.instance.getSupportUrl(applicationContext)
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
		startChooserIntent(intent)
	}
}
