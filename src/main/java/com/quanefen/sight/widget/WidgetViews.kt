package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RemoteViews
import app.request.BaseApiProvider
import app.request.WidgetRequest
import app.widget.CommonWidgetData
import app.widget.WidgetRepository
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import retrofit2.Response

/**
 * What the three widget providers draw alike: the layout for the widget's size, the character
 * line, the stored warning or a failed load's error, the item cells and the widget API's request.
 */
object WidgetViews {
    /** Targets Picasso holds weakly, kept until their image arrives. */
    private val targets = HashSet<Target>()

    /** The size name the repositories pick a layout by, from the size the home screen gives. */
    fun sizeName(manager: AppWidgetManager, widgetId: Int): String {
        val options = manager.getAppWidgetOptions(widgetId)
        val width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        return when {
            width == 0 || height <= 100 -> "wide"
            width >= 240 -> "large"
            width >= 200 -> "tall"
            else -> "slim"
        }
    }

    fun create(context: Context, repository: WidgetRepository, manager: AppWidgetManager, widgetId: Int) =
        RemoteViews(context.packageName, repository.getIdForName(sizeName(manager, widgetId)))

    /** The widget module's version, sent with its requests. */
    fun versionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** The character's name as the widget's setting shows it: whole, with initials, or not at all. */
    fun characterName(name: String, policy: String): String {
        val forename = name.substringBefore(" ")
        val surname = name.substringAfter(" ", "")
        fun initial(part: String) = if (part.isEmpty()) "" else part.take(1) + "."
        val parts = when (policy) {
            "initial_first" -> listOf(initial(forename), surname)
            "initial_last" -> listOf(forename, initial(surname))
            "initial_all" -> listOf(initial(forename), initial(surname))
            "invisible" -> emptyList()
            else -> return name
        }
        return parts.filter { it.isNotEmpty() }.joinToString(" ")
    }

    /** Name, home world and face as the widget's settings ask, and the stored warning or notice. */
    fun bindCharacter(
        context: Context, views: RemoteViews, repository: WidgetRepository, manager: AppWidgetManager,
        widgetId: Int, data: CommonWidgetData
    ) {
        views.setTextViewText(R.id.txt_character, characterName(data.character.name, repository.resolveString(widgetId)))
        views.setTextViewText(R.id.txt_home_world, data.character.world)
        views.setViewVisibility(R.id.txt_home_world, if (repository.isVisibleFor(widgetId)) View.VISIBLE else View.GONE)
        val face = repository.isEnabledFor(widgetId)
        views.setViewVisibility(R.id.img_face, if (face) View.VISIBLE else View.GONE)
        if (face) {
            loadBitmap(data.character.icon) {
                views.setImageViewBitmap(R.id.img_face, it)
                manager.updateAppWidget(widgetId, views)
            }
        }
        // a maintenance is stored as its error code, other errors as their message's name
        val warning = when {
            data.warning.isNotEmpty() -> data.warning
            data.maintenance.isNotEmpty() -> WidgetRepository.toErrorResourceName(data.maintenance)
            else -> ""
        }
        showWarning(context, views, warning)
    }

    private fun showWarning(context: Context, views: RemoteViews, name: String) {
        views.setTextViewText(R.id.txt_warning, ResourceLookup.resolveString(context, name, null))
        views.setViewVisibility(R.id.txt_warning, if (name.isEmpty()) View.GONE else View.VISIBLE)
    }

    /** A failed load: its error's message on the widget, over what it showed. */
    fun showError(context: Context, manager: AppWidgetManager, widgetId: Int, views: RemoteViews, error: String) {
        showWarning(context, views, WidgetRepository.toErrorResourceName(error))
        manager.updateAppWidget(widgetId, views)
    }

    /**
     * One item (a tomestone, a scrip) in [container]: its icon, held and most. The icon is the
     * app's drawable named [iconName] until the item's own image arrives; [onIcon] takes that.
     */
    fun bindItem(
        context: Context, views: RemoteViews, container: Int, iconName: String, iconUrl: String,
        stack: Long, max: Long, onIcon: (RemoteViews) -> (Bitmap) -> Unit
    ) {
        val item = RemoteViews(context.packageName, R.layout.widget_item)
        val icon = context.resources.getIdentifier(iconName, "drawable", context.packageName)
        if (icon != 0) item.setImageViewResource(R.id.img_icon, icon)
        item.setTextViewText(R.id.txt_count, countText(context, stack))
        item.setTextViewText(R.id.txt_max, countText(context, max))
        views.removeAllViews(container)
        views.addView(container, item)
        views.setViewVisibility(container, View.VISIBLE)
        loadBitmap(iconUrl, onIcon(item))
    }

    fun countText(context: Context, count: Long): String =
        ResourceLookup.resolveString(context, "format_item_count_number", listOf(NumberFormatter.format(count)))

    private fun loadBitmap(url: String, onLoaded: (Bitmap) -> Unit) {
        if (url.isEmpty()) return
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                targets.remove(this)
                onLoaded(bitmap)
            }

            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                targets.remove(this)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }
        targets.add(target)
        Handler(Looper.getMainLooper()).post { Picasso.get().load(url).into(target) }
    }

    /** A widget API call as the widget module makes it: no dialogs, failures to [onFailure]. */
    fun <T> request(
        module: String, version: String, api: suspend (Map<String, String>) -> Response<T>,
        onSuccess: (T) -> Unit, onFailure: (Exception) -> Unit
    ) = WidgetRequest.getInstance(module, version).launchRequest(
        BaseApiProvider.ApiRequestData(
            requestApi = api,
            onSuccess = onSuccess,
            onFailure = onFailure,
            disablePresetErrorDialog = true,
            keepOverlay = true
        )
    )
}
