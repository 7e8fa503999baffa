package app.actionbar

import kotlin.jvm.internal.Lambda
import tables.model.MapShape

// Kind 0 hands the shape to the click callback. The other kind ran a request through the Ktor
// Netty engine's pipelining (io/ktor/server/netty/cio), a copy of the library's engine that stays
// out of the build (tools/left-out.tsv); the engine comes from the library.
class ShapeSelectTask(private val target: Any?, private val kind: Int, private val payload: Any?) :
    Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        (target as (MapShape) -> Unit)(payload as MapShape)
    }
}
