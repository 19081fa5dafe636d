/*
 * Suspending wrapper that hands the request map to the login service's auth deletion.
 */
package app.request

import com.quanefen.sight.SightApplication

@JvmSynthetic suspend inline fun DeleteAuthRequest(requestData: Map<String, String>)
        = SightApplication.instance.loginService.deleteAuth(requestData)
