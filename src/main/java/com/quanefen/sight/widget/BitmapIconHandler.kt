/*
 * Callback that receives a loaded bitmap, puts it into the icon image view of iconViews, then
 * pushes widgetViews to the widget through ScripWidgetProvider.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.widget.RemoteViews

import com.square_enix.android_googleplay.ffxivcomapp_j.R

class BitmapIconHandler(
    private val iconViews: RemoteViews,
    private val appWidgetManager: AppWidgetManager,
    private val widgetId: Int,
    private val widgetViews: RemoteViews
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        iconViews.setImageViewBitmap(R.id.img_icon, bitmap)
        ScripWidgetProvider.updateWidget(widgetId, appWidgetManager, widgetViews)
    }
}
