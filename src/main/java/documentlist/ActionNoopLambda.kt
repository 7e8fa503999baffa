/*
 * A function object that accepts a search action, returns Unit and keeps no state, exposed as one
 * shared instance.
 */
package documentlist

import search.SearchAction as DocumentListWithSearchBarAction

class ActionNoopLambda : Function1<DocumentListWithSearchBarAction, Unit> {
    override fun invoke(p1: DocumentListWithSearchBarAction) = Unit

    companion object {
        val instance = ActionNoopLambda()
    }
}
