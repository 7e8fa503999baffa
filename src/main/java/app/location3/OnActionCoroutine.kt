/*
 * Handles the action by emitting the end event through navigationManager.
 */
package app.location3

internal suspend fun LocationSenderScreenViewModel.onAction() {
    navigationManager.emitEnd()
}
