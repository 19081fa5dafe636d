/*
 * Handles a failed satisfaction widget request. For the cache-restore error name, it sends one
 * restore request built from characterId, with refresh callbacks for success, failure and
 * completion, and counts the attempt in SatisfactionWidgetProvider.restoreCount. When that error
 * comes again with the counter already raised, it records the error, shows it on the widget and
 * resets the counter. Any other error is recorded and shown at once. Because the counter is read
 * through SatisfactionWidgetProvider, every instance of this handler uses the same counter,
 * whatever its widgetId.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

import animation.ErrorHandler

import app.compat.SatisfactionWidgetRefreshOnSuccess
import app.compat.SatisfactionWidgetRefreshOnFailure
import app.compat.SatisfactionWidgetRefreshOnComplete
import app.request.BaseApiProvider
import app.request.RestoreInfoKvsDataRequest
import app.request.WidgetRequest

import app.widget.SatisfactionWidgetDataParameter

class SatisfactionErrorHandler(
    private val repository: SatisfactionWidgetDataParameter,
    private val context: Context,
    private val appWidgetManager: AppWidgetManager,
    private val widgetId: Int,
    private val remoteViews: RemoteViews,
    private val versionName: String, characterId: String
) : (Exception) -> Unit {
    private val characterId = characterId
    override fun invoke(exception: Exception) {
        // ErrorHandler.getErrorName turns the exception into a name, and only this one name takes
        // the restore path.
        if (ErrorHandler.getErrorName(exception) == "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE") {
            // キャッシュ復元エラー時は一度だけ復元を要求し、続けて失敗した場合はエラーを表示する
            if (SatisfactionWidgetProvider.restoreCount <= 0) {
                // The restore request is keyed only by the character id passed to this handler.
                val parameter = RestoreInfoKvsDataRequest(characterId)
                // All three callbacks get the same widget id, views, character id and version
                // name, so whichever one fires refreshes this same widget; the preset error dialog
                // is turned off for this request.
                WidgetRequest.getInstance(null, null).launchRequest(
                    BaseApiProvider.ApiRequestData(
                        requestApi = parameter,
                        onSuccess = SatisfactionWidgetRefreshOnSuccess(
                            widgetId,
                            appWidgetManager,
                            context,
                            remoteViews,
                            characterId,
                            versionName
                        ),
                        onFailure = SatisfactionWidgetRefreshOnFailure(
                            widgetId,
                            appWidgetManager,
                            context,
                            remoteViews,
                            characterId,
                            versionName
                        ),
                        disablePresetErrorDialog = true,
                        keepOverlay = true,
                        onCompleted = SatisfactionWidgetRefreshOnComplete(
                            widgetId,
                            appWidgetManager,
                            context,
                            remoteViews,
                            characterId,
                            versionName
                        )
                    )
                )
                // The count goes up right after launching. Example: the first restore error sees
                // 0, launches and sets 1; the next restore error sees 1 and shows the error
                // instead of retrying again.
                SatisfactionWidgetProvider.restoreCount = SatisfactionWidgetProvider.restoreCount + 1
            } else {
                SatisfactionWidgetProvider.errorStore.handleParameterError(
                    repository,
                    ErrorHandler.getErrorName(exception)
                )
                SatisfactionWidgetProvider.showError(
                    context,
                    appWidgetManager,
                    widgetId,
                    repository,
                    remoteViews,
                    versionName,
                    ErrorHandler.getErrorName(exception)
                )
                // Resetting to 0 lets a later restore error try one restore again.
                SatisfactionWidgetProvider.restoreCount = 0
            }
        } else {
            // Same record-then-show order as the branch above, but restoreCount is left unchanged
            // here.
            SatisfactionWidgetProvider.errorStore.handleParameterError(
                repository,
                ErrorHandler.getErrorName(exception)
            )
            SatisfactionWidgetProvider.showError(
                context,
                appWidgetManager,
                widgetId,
                repository,
                remoteViews,
                versionName,
                ErrorHandler.getErrorName(exception)
            )
        }
    }
}
