/*
 * Invokable contract that turns text and an optional kind into a Flow of unspecified element type.
 */
package app.request

import kotlinx.coroutines.flow.Flow

interface RequestFactory {
    operator fun invoke(
        text: String,
        kind: String?,
    ): Flow<*>
}
