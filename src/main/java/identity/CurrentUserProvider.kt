package identity

/**
 * Hands out new UUID strings, unique within this process (see app.uuid.ProcessUuidProvider).
 */
interface CurrentUserProvider {
    fun provideUuid(): String
}
