/*
 * When invoked, sends two actions to the given handler in this order: HideMoreMenu, then
 * DeleteDocument.
 */
package distribution.document

class ConfirmEventLambda(private val onEvent: Function1<DocumentAction, Unit>) :
    Function0<Unit> {
    override operator fun invoke() {
        onEvent.invoke(DocumentAction.HideMoreMenu)
        onEvent.invoke(DocumentAction.DeleteDocument)
    }
}
