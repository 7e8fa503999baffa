/*
 * Holds fixed InfoMessageUiState values, each pairing an ActionVariant with a string resource for
 * a payment or location notice. They are single shared instances in an object, so callers read the
 * same value each time instead of building one per use.
 */
package app.buttons

import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

object DialogButtons {
    /**
     * Success variant with the payment success text and no action label.
     */
    val primaryButton = InfoMessageUiState(
        type = ActionVariant.SuccessVariant,
        message = StringResource.of(R.string.info_message_payment_success),
    )

    /**
     * Same success variant as primaryButton, but with the partial payment success text.
     */
    val secondaryButton = InfoMessageUiState(
        type = ActionVariant.SuccessVariant,
        message = StringResource.of(R.string.info_message_payment_success_partial),
    )

    /**
     * Default single-action variant with the blocked-by-other-action text and no action label.
     */
    val tertiaryButton = InfoMessageUiState(
        type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
        message = StringResource.of(R.string.info_message_blocked_other_action),
    )

    /**
     * Single-action-only variant whose actionLabel1 carries the action text for a failed payment.
     */
    val destructiveButton = InfoMessageUiState(
        type = ActionVariant.SingleActionVariant.SingleActionOnlyVariant,
        message = StringResource.of(R.string.info_message_payment_failure_error),
        actionLabel1 = StringResource.of(R.string.info_message_payment_failure_error_action_1),
    )

    /** The GPS reports another position than the one filled in; the action fills it in. */
    val locationChangedInfoMessage = InfoMessageUiState(
        type = ActionVariant.SingleActionVariant.SingleActionOnlyVariant,
        message = StringResource.of(R.string.location_sender_location_changed),
        actionLabel1 = StringResource.of(R.string.location_sender_location_changed_action),
    )

    /** No position came from the GPS in time. */
    val locationTimeoutInfoMessage = InfoMessageUiState(
        type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
        message = StringResource.of(R.string.location_sender_location_timeout),
    )
}
