/*
 * Builds a warning event that shows the licence-issued flag; the document-info retry loop sends it
 * when issuing fails.
 */
package app.billprint

import logging.LogEvent.MessageEvent

internal class LicenceIssueFailureMessage(
    val licenceIssued: Boolean
) : () -> MessageEvent {
    override fun invoke(): MessageEvent =
        MessageEvent.WarningMessageEvent("Licence issue failure: $licenceIssued")
}
