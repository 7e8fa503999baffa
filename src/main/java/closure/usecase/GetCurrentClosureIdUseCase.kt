/*
 * Returns the open closure's id, or opens the next numbered closure when the last one is closed or
 * none exists.
 */
package closure.usecase

import app.closure3.Closure.ClosureId
import app.closure3.Closure.ClosureStatus
import closure.data.repository.ClosureRepositoryImpl
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GetCurrentClosureIdUseCase(
    private val source: ClosureRepositoryImpl,
) {
    /**
     * Serializes calls so two concurrent callers on this instance cannot both open a closure.
     */
    private val mutex = Mutex()

    suspend operator fun invoke(): ClosureId = mutex.withLock {
        val last = source.lastClosureOrNull()
        if (last?.status == ClosureStatus.OPEN) return@withLock ClosureId(last.id.value)

        // If the last closed closure is number 7, this opens 8; with no closure at all, it opens
        // 1.
        val nextNumber = (last?.number ?: 0L) + 1L
        source.openClosure(nextNumber)
    }
}
