/*
 * A no-argument click callback that sends NavigateUp through the given handler.
 */
package app.location3

internal class RetryActionLambda(val onAction: (LocationSenderScreenAction) -> Unit, ): () -> Unit {
    override operator fun invoke(): Unit {
        onAction.invoke(LocationSenderScreenAction.NavigateUp)
    }
}
