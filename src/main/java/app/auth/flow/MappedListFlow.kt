package app.auth.flow

import app.user.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that maps a Flow of User lists into a Flow of ContactItem lists.
 *
 * @param upstream Source flow providing User lists.
 */
class MappedListFlow(
    private val upstream: Flow<List<User>>
) : Flow<List<ContactItem>> {
    /**
     * Collects values from upstream and emits mapped ContactItem lists downstream.
     *
     * Transformation occurs for each emitted list: User.name and User.personalNumber
     * are extracted to create ContactItem instances.
     *
     * @param collector The collector receiving mapped values.
     */
    override suspend fun collect(
        collector: FlowCollector<List<ContactItem>>
    ) {
        // Each upstream list yields exactly one emitted list of the same size and order, so an
        // empty user list is emitted as an empty contact list rather than being skipped.
        upstream.collect { users ->
            collector.emit(
                users.map { user ->
                    ContactItem(
                        user.name,
                        user.personalNumber
                    )
                },
            )
        }
    }
}
