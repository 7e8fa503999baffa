package alignment

import kotlin.coroutines.CoroutineContext

/**
 * A [CoroutineContext.Element] that provides a [density] value.
 */
interface DensityScope : CoroutineContext.Element {

    val density: Float

    /**
     * Every implementation shares Key2, so a context holds at most one DensityScope.
     */
    override val key: CoroutineContext.Key<DensityScope>
        get() = Key2

    /**
     * Key for [DensityScope] instances.
     */
    companion object Key2 : CoroutineContext.Key<DensityScope>
}
