package app.listener

interface SearchView2 : BaseView {

    fun onSearchResult(count: Int, results: List<Any?>)

    fun onSearchStart(page: Int)
}
