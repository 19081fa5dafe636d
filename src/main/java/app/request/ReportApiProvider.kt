/*
 * Holds a shared instance slot that starts as null and that Java callers set statically.
 */
package app.request

class ReportApiProvider : BaseApiProvider() {
    companion object {
        @JvmStatic
        var instance: ReportApiProvider? = null
    }
}
