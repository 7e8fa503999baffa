/*
 * Describes which kinds of synchronization a provider may run, as a list of SynchronizationItem
 * objects, together with notification settings that all have defaults.
 */
package sync.config

import kotlin.reflect.KClass

public data class SynchronizationProviderConfig(
    public val allowedServices: List<SynchronizationItem>,
    public val notification: Notification = Notification(),
) {

    /**
     * The sealed interface closes the set to the seven data objects below, so a when over
     * allowedServices can be exhaustive without an else branch.
     */
    public sealed interface SynchronizationItem {
        public data object DocumentsSynchronization : SynchronizationItem
        public data object SettingsSynchronization : SynchronizationItem
        public data object ImagesSynchronization : SynchronizationItem
        public data object CodeListsSynchronization : SynchronizationItem
        public data object ContactsSynchronization : SynchronizationItem
        public data object BankAccountsSynchronization : SynchronizationItem
        public data object DeviceSynchronization : SynchronizationItem
    }

    /**
     * channelName, title and text hold Android string resource ids rather than text, while
     * smallIcon and pendingIntentClass stay null unless a caller supplies them.
     */
    public data class Notification(
        public val channelId: String = "synchronization_channel",
        public val channelName: Int = R.string.synchronization,
        public val id: Int = 1474823647,
        public val title: Int = R.string.synchronization,
        public val text: Int = R.string.synchronization_provides_background_data_synchronization,
        public val smallIcon: Int? = null,
        public val pendingIntentClass: KClass<*>? = null,
    )
}
