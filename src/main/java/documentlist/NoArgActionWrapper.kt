/*
 * Adapts a SearchAction handler into a no-argument callback that always dispatches Scan.
 */
package documentlist

import search.SearchAction

class NoArgActionWrapper(
    private val function1: (SearchAction) -> Unit,
) : Function0<Unit> {

    override fun invoke() {
        function1(SearchAction.Scan)
    }
}
