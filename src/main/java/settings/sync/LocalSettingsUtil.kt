package settings.sync

import kotlinx.coroutines.flow.first
import kotlinx.datetime.Instant
import preferences.PreferenceStorage

/**
 * Reads the last portal timestamp or [defaultTimestamp] if none is stored.
 */
internal suspend fun getLastPortalTimestamp(
    preferenceStorage: PreferenceStorage,
    defaultTimestamp: Long
): Long {
    // Only the first value emitted is read, so this returns the current stored value; a missing
    // (null) value yields defaultTimestamp.
    return preferenceStorage.getLong("last_portal_timestamp").first() ?: defaultTimestamp
}

/**
 * Reads the last upload instant from settings, or returns [fallbackInstant] when
 * no stored value is available.
 */
internal suspend fun getLastUploadedAtUtc(
    preferenceStorage: PreferenceStorage,
    fallbackInstant: Instant
): Instant {
    val stored = preferenceStorage.getString("last_uploaded_at_utc").first()

    // A malformed stored string makes parse throw instead of falling back.
    return stored?.let(Instant.Companion::parse) ?: fallbackInstant
}
