/*
 * Declares a single-method sink for Long values, so a lambda can stand in for it. Its companion
 * lists the synchronization items treated as supported.
 */
package timing

import sync.config.SynchronizationProviderConfig.SynchronizationItem

fun interface LongSink {
  fun accept(value: Long)

  companion object Defaults {
    // The seven items are kept in this fixed order.
    val supportedTypes: List<SynchronizationItem> = listOf(
      SynchronizationItem.CodeListsSynchronization,
      SynchronizationItem.SettingsSynchronization,
      SynchronizationItem.DocumentsSynchronization,
      SynchronizationItem.DeviceSynchronization,
      SynchronizationItem.ImagesSynchronization,
      SynchronizationItem.BankAccountsSynchronization,
      SynchronizationItem.ContactsSynchronization,
    )
  }
}
