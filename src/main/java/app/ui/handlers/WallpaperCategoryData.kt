/*
 * Holds a wallpaper category's labels, unlock flag and wallpapers, with its selection state
 * observable through LiveData.
 */
package app.ui.handlers

import androidx.lifecycle.MutableLiveData

/**
 * The generated equals and hashCode include the var display fields, so editing them changes
 * equality.
 */
data class WallpaperCategoryData(
    val category: String,
    val categoryStringTag: String,
    val isMyCharacter: Boolean = false,
    val isSelected: MutableLiveData<Boolean> = MutableLiveData(false),
    var displayName: String = "",
    var displayVersion: String = "",
    val unLocked: Boolean = false,
    val wallpaperDataList: List<WallpaperData> = emptyList(),
    val emptyStringList: List<String> = emptyList()
)
