package request

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each unsuccessful response. The response itself goes back unchanged: BaseApiProvider reads
 * its status and turns the error body into an ApiException.
 */
class ErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (!response.isSuccessful) {
            Log.w("ErrorInterceptor", "${request.method} ${request.url.encodedPath} -> ${response.code}")
        }
        return response
    }
}
