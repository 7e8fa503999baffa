package documentlist

import sk.aldatra.kit.feature.documents.completed.presentation.documentlist.action.DocumentListWithSearchBarAction

/**
 * Discards every action; the companion keeps one reusable instance.
 */
class ActionNoopLambda : Function1<DocumentListWithSearchBarAction, Unit> {
    override fun invoke(p1: DocumentListWithSearchBarAction) = Unit

    companion object {
        val instance = ActionNoopLambda()
    }
}
