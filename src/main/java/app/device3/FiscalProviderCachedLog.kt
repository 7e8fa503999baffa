/*
 * Builds a warning from a cached activation flag and the last and current IPs, only when invoked.
 * Nulls print as "null", for example "Is fiscal provider activated [cached value]: null. (Last IP:
 * null, Current IP: null)".
 */
package app.device3

import logging.LogEvent

class FiscalProviderCachedLog(
  private val cachedValue: Boolean?,
  private val lastActiveIp: String?,
  private val currentIp: String?,
) : () -> LogEvent.MessageEvent.WarningMessageEvent {

  override fun invoke() = LogEvent.MessageEvent.WarningMessageEvent(
    buildString {
      append("Is fiscal provider activated [cached value]: ")
      append(cachedValue)
      append(". (Last IP: ")
      append(lastActiveIp)
      append(", Current IP: ")
      append(currentIp)
      append(')')
    },
  )

}
