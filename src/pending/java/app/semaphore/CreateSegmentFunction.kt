package app.semaphore

/** Shared factory that appends a new segment after [prev]. */
object CreateSegmentFunction : Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    /**
     * The new segment starts with zero pointers; id and prev pass through unchanged.
     */
    override fun invoke(id: Long, prev: SemaphoreSegment?) = SemaphoreSegment(id, prev, 0)
}
