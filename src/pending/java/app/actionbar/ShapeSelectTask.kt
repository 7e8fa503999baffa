package app.actionbar

import X7.g_2
import io.ktor.server.netty.cio.m_2
import kotlin.jvm.internal.Lambda
import tables.model.MapShape

// Kind 0 hands the shape to the click callback; any other kind runs the handler on the call
// and always completes the call's job afterwards.
class ShapeSelectTask(private val target: Any?, private val kind: Int, private val payload: Any?) :
    Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (target as (MapShape) -> Unit)(payload as MapShape)
            else -> {
                val handler = target as m_2
                val call = payload as g_2
                // Read before the handler runs so the job can still be completed if the handler
                // throws.
                val completion = call.r
                try {
                    m_2.a(handler, call)
                } catch (e: Throwable) {
                    try {
                        m_2.k(call, e)
                    } catch (e1: Throwable) {
                        // If reporting the failure throws too, the job is still completed before
                        // that second error propagates.
                        completion.p(null)
                        throw e1
                    }
                }
                completion.p(null)
            }
        }
    }
}
