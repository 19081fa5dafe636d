package com.quanefen.sight.presenter

import android.content.Context
import app.listener.DialogView
import app.request.BaseApiProvider
import app.request.LoginProvider
import com.quanefen.sight.SightApplication

/**
 * The character confirmation: tells the server which character this sign-in uses, then the view
 * goes on to the data acquisition.
 */
class CharacterConfirmationPresenter(private val view: DialogView, context: Context) {
    val context: Context = context.applicationContext

    fun confirmCharacter(cid: String) {
        LoginProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = { headers: Map<String, String> ->
                    SightApplication.instance.loginService.selectCharacter(headers, cid)
                },
                onSuccess = { _: Void? -> view.showDialog() },
                onFailure = { e: Exception -> view.showError(e) },
                disablePresetErrorDialog = true
            )
        )
    }
}
