/*
 * Builds a new warning event on each call, reporting whether downloaded VAT groups differ from
 * existing valid ones.
 */
package melnonia

import logging.LogEvent

class MelnoNiaMismatch(val differs: Boolean) : () -> LogEvent.MessageEvent.WarningMessageEvent by {
    LogEvent.MessageEvent.WarningMessageEvent("Downloaded and existing (valid) VAT groups are different: $differs")
}
