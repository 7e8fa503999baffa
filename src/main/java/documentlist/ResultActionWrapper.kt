/*
 * Adapts a SearchAction handler into a SnackbarResult callback by wrapping each result in
 * OnInfoMessageResult.
 */
package documentlist

import search.SearchAction
import ui.common.SnackbarResult

class ResultActionWrapper(
    private val function1: (SearchAction) -> Unit,
) : Function1<SnackbarResult, Unit> {

    override fun invoke(result: SnackbarResult) {
        function1(SearchAction.OnInfoMessageResult(result))
    }
}
