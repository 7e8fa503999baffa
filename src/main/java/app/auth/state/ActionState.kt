package app.auth.state

import app.auth.flow.ContactItem

/**
 * The login step: personal number entry, or password entry for one cashier.
 */
sealed interface ActionState {
    /** Personal number entry; [text] keeps the number of a rejected attempt, if any. */
    data class MessageStatus(val text: String?) : ActionState

    /** Password entry for [account]. */
    data class ErrorStatus(val account: ContactItem) : ActionState
}
