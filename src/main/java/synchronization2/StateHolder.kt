/*
 * Exposes a nullable SynchronizationProviderConfig through the read-only state property.
 */
package synchronization2

import sync.config.SynchronizationProviderConfig

interface StateHolder {
        val state: SynchronizationProviderConfig?
}
