package settings.sync

/**
 * Set while locally changed remote settings are pending upload; cleared after a
 * successful upload.
 */
internal object EmptyState
