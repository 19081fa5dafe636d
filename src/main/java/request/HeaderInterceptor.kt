package request

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The providers put every header on the call themselves (BaseApiProvider.buildHeaders), so the
 * request goes on as it is.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
