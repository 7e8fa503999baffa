package ui.status

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job as CancellableJob
import kotlin.jvm.internal.Lambda
import java.util.function.IntConsumer as IntSink

class ResumeLambda(
    private val kind: Int,
    private val receiver: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // kind 0 passes the number on, kind 1 cancels the receiver on failure,
        // any other kind compares the argument with the receiver
        return when (kind) {
            0 -> {
                // A non-Number argument or a receiver that is not an IntSink throws
                // ClassCastException; toInt drops any fraction.
                val n = p1 as Number
                val sink = receiver as IntSink
                val n2 = n.toInt()
                sink.accept(n2)
                null
            }
            1 -> {

                // A null argument means no failure, so nothing is cancelled; only the message is
                // passed on, not the throwable.
                val throwable = p1 as Throwable?
                if (throwable != null) {
                    (receiver as CancellableJob).cancel(CancellationException(throwable.message))
                }
                Unit
            }
            else -> {

                p1 == receiver
            }
        }
    }
}
