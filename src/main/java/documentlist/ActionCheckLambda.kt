/*
 * A function object that takes a search action and does nothing, shared through its companion
 * instance.
 */
package documentlist

import search.SearchAction as DocumentListWithSearchBarAction

class ActionCheckLambda : Function1<DocumentListWithSearchBarAction, Unit> {
    override fun invoke(p1: DocumentListWithSearchBarAction) = Unit

    companion object {
        val instance = ActionCheckLambda()
    }
}
