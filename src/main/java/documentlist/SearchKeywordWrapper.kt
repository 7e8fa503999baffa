/*
 * Adapts a SearchAction handler into a String callback that sends each keyword as
 * ChangeSearchKeyword.
 */
package documentlist

import search.SearchAction

class SearchKeywordWrapper(
    private val function1: (SearchAction) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(keyword: String) {
        function1.invoke(SearchAction.ChangeSearchKeyword(keyword))
    }
}
