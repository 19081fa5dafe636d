/*
 * Runs the sign-in API calls (character refresh, region lookup, FCM token and app token
 * registration) by wrapping each in ApiRequestData and handing it to launchRequest. One shared
 * instance is used, and registerToken keeps its request id on it between calls. registerToken
 * builds its request when launched: it encrypts the stored device id with the bundled RSA public
 * key and sends it. On a response it saves the token, salt, region and a timestamp, then calls the
 * caller's callback.
 */
package app.request

import android.util.Base64
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.KeyStoreRsaUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.LoginRequest
import com.quanefen.sight.dto.response.LoginRegionResponse
import com.quanefen.sight.dto.response.RegisterTokenResponse
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import java.util.UUID
import javax.crypto.Cipher
import app.presenter.LoginRegionErrorHandler
import app.presenter.CharacterFetchErrorHandler
import presenter.RegisterFcmTokenCompleteHandler
import presenter.RegisterFcmTokenSuccessHandler
import app.addressbook.sync.AppDbUtils
import util.ListUtils

class LoginProvider : BaseApiProvider() {
  companion object {
    @Volatile
    private var instance: LoginProvider? = null

    fun getInstance(): LoginProvider {
      // Double-checked locking: the first read skips the lock once an instance exists, and the
      // second check inside the lock stops two threads that both saw null from each creating one.
      return instance ?: synchronized(this) { instance ?: LoginProvider().also { instance = it } }
    }
  }

  /**
   * Empty means no registerToken request is pending; registerToken sets it and its onCompleted
   * clears it.
   */
  private var requestId: String = ""

  fun refreshSession(
    onSuccess: ((Any?) -> Unit)? = null,
    onFailure: CharacterFetchErrorHandler? = null,
    disablePresetErrorDialog: Boolean = false
  ) {
    return launchRequest(
      ApiRequestData(
        requestApi = GetCharacterRequest(),
        onSuccess = onSuccess,
        onFailure = onFailure,
        disablePresetErrorDialog = disablePresetErrorDialog
      )
    )
  }

  fun loginWithCredentials(
    onSuccess: ((LoginRegionResponse?) -> Unit)? = null,
    onFailure: LoginRegionErrorHandler? = null,
    disablePresetErrorDialog: Boolean = false
  ) {
    return launchRequest(
      ApiRequestData(
        requestApi = RegionRequest(),
        onSuccess = LoginRegionHandler(onSuccess),
        onFailure = onFailure,
        disablePresetErrorDialog = disablePresetErrorDialog
      )
    )
  }

  fun registerFcmToken(
    fcmToken: String = "",
    onSuccess: RegisterFcmTokenSuccessHandler? = null,
    onComplete: RegisterFcmTokenCompleteHandler? = null,
    disablePresetErrorDialog: Boolean = false
  ) {
    return launchRequest(
      ApiRequestData(
        requestApi = RegisterFcmTokenRequest(fcmToken),
        onSuccess = onSuccess,
        onFailure = null,
        onCompleted = onComplete,
        disablePresetErrorDialog = disablePresetErrorDialog
      )
    )
  }

  fun registerToken(
    onSuccess: ((RegisterTokenResponse) -> Unit)? = null,
    onFailure: ((Exception) -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    disablePresetErrorDialog: Boolean = false
  ) {
    // Reuse the pending request id until the request completes
    if (requestId == "") {
      requestId = UUID.randomUUID().toString()
    }
    return launchRequest(
      ApiRequestData(
        requestApi = { map: Map<String, String> ->
          val loginService = SightApplication.instance.loginService
          // The device's id is made on its first registration and kept (the sign-in hashes it).
          val appUuid = SettingUtil.getString2("app_uuid").ifEmpty { UUID.randomUUID().toString().also { SettingUtil.saveString("app_uuid", it) } }
          // Encrypt the app UUID with the bundled RSA public key
          val stream = SightApplication.instance.assets.open("public-key.der")
          val keyBytes = ByteArray(stream.available())
          stream.read(keyBytes)
          val spec = X509EncodedKeySpec(keyBytes)
          val publicKey = KeyFactory.getInstance("RSA").generatePublic(spec)
          stream.close()
          val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
          cipher.init(Cipher.ENCRYPT_MODE, publicKey)
          val encryptedUuid = Base64.encodeToString(cipher.doFinal(appUuid.toByteArray()), Base64.DEFAULT)
          loginService.registerToken(map, LoginRequest.RegisterAppToken(encryptedUuid, 2, ListUtils.getClientInfo()))
        },
        requestId = requestId,
        onSuccess = { response ->
          if (null != response) {
            // A null response skips all storage and the caller's onSuccess.
            val app = SightApplication.instance
            val token = response.token
            try {
              val prefs = SettingUtil.getPreferences()
              val editor = prefs.edit()
              // The token is stored only in encrypted form; if encrypting or saving throws, the
              // exception is swallowed and the in-memory token is still set below.
              editor.putString("app_token", KeyStoreRsaUtil.encryptRsa(token))
              editor.apply()
            } catch (e: Exception) {
              e.message
            }
            app.appToken = token
            // Salt and region are saved only when present, so missing values leave earlier stored
            // ones in place.
            response.actionParams?.salt?.let {
              SettingUtil.saveString("app_salt", it)
            }
            response.actionParams?.regionUrl?.let {
              SettingUtil.saveString("app_region", it)
            }
            // Records the current time in milliseconds under the "token" key.
            AppDbUtils.updateTimestamp(Calendar.getInstance().timeInMillis, "token")
            onSuccess?.invoke(response)
          }
        },
        onFailure = onFailure,
        onCompleted = {
          onComplete?.invoke()
          requestId = ""
        },
        disablePresetErrorDialog = disablePresetErrorDialog
      )
    )
  }
}
