package com.quanefen.sight.view

import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.blocklist.HomeStyleSettingViewModel
import app.db.SightDatabaseProvider
import app.dto.HomeStyleSettingDto
import app.menu.HomeStyleMenu
import app.ui.adapter.HomeBackgroundCategoryAdapter
import app.ui.binding.ActivityHomeStyleSettingBinding
import app.ui.handlers.HomeStyleItemSelectedListener
import app.ui.handlers.HomeStyleSpinnerListener
import app.ui.handlers.ResultCallback
import app.ui.handlers.WallpaperData
import app.ui.handlers.SettingsMenuClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Home style: the menu button style, the text colour and the background categories. Each choice
 * is stored at once in the character's row of t_home_style_settings, which the home screen reads.
 */
class HomeStyleSettingActivity : BaseDrawerActivity(), ResultCallback {
    lateinit var binding: ActivityHomeStyleSettingBinding
    val viewModel: HomeStyleSettingViewModel by viewModels()

    /** The character's stored style when the screen opened (defaults when none is stored). */
    lateinit var settings: HomeStyleSettingDto

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        binding = ActivityHomeStyleSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbarWithAppDrawer(R.string.home_style_title)

        // The action icon opens the reset menu (SettingsMenuClickListener case 2).
        val settingIcon = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false) as? QUANEFENAppIcon
        settingIcon?.setText(R.string.ICON_app_drawer_setting)
        settingIcon?.setOnClickListener { icon ->
            HomeStyleMenu(this, icon as QUANEFENAppIcon).apply {
                setOnMenuItemClickListener(SettingsMenuClickListener(this@HomeStyleSettingActivity, 2))
            }.show()
        }
        setActionView(settingIcon)

        val cid = SightApplication.instance.getMyCharacterId()
        settings = SightDatabaseProvider.getInstance().getDatabase().homeStyleDao().findByCid(cid)
            ?: HomeStyleSettingDto.createDefault(cid)

        binding.backgroundCategoryList.layoutManager = LinearLayoutManager(this)
        binding.backgroundCategoryList.adapter = HomeBackgroundCategoryAdapter(viewModel.loadBackgroundCategories())

        // Positions follow the listeners: menu buttons 0 blue, 1 black; text 0 white, 1 black.
        binding.styleSelector.adapter = ArrayAdapter.createFromResource(
            this, R.array.home_style_button_colors, android.R.layout.simple_spinner_dropdown_item
        )
        binding.styleSelector.setSelection(if (settings.menuButtonColor == "black") 1 else 0)
        binding.styleSelector.onItemSelectedListener = HomeStyleItemSelectedListener(this)

        binding.colorSelector.adapter = ArrayAdapter.createFromResource(
            this, R.array.home_style_text_colors, android.R.layout.simple_spinner_dropdown_item
        )
        binding.colorSelector.setSelection(if (settings.textColor == "black") 1 else 0)
        binding.colorSelector.onItemSelectedListener = HomeStyleSpinnerListener(this)
    }

    fun getPresenter(): HomeStyleSettingViewModel = viewModel

    /** A wallpaper picked in the chooser: stored as the character's background, the list marks it. */
    override fun onSubmit(wallpaper: WallpaperData) {
        val cid = SightApplication.instance.getMyCharacterId()
        val dao = SightDatabaseProvider.getInstance().getDatabase().homeStyleDao()
        val key = wallpaper.sightHomeBackground.key
        if (dao.findByCid(cid) != null) dao.updateWallpaperKey(cid, key.toString())
        else dao.insert(HomeStyleSettingDto.createDefault(cid).apply { wallpaperNexKey = key })
        val adapter = binding.backgroundCategoryList.adapter as HomeBackgroundCategoryAdapter
        adapter.items = viewModel.loadBackgroundCategories()
        adapter.notifyDataSetChanged()
    }

    override fun onDismiss() {}
}
