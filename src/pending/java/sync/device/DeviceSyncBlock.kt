/*
 * The kind value chooses the behaviour. Kind 0 logs SerialNumberErrorLog through a
 * SynchronizeDeviceUseCase's sink. Kind 2 returns the result of loading through a
 * PackageFragmentHolder's provider. Any kind other than 0, 1 or 2 checks a ByteBuffer for a byte
 * of value 10.
 */
package sync.device

import app.fragment.PackageFragmentHolder
import java.nio.Buffer
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref

// Shared callback class; kind selects which callback body runs
class DeviceSyncBlock(val kind: Int, val target: Any?) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                (target as SynchronizeDeviceUseCase).getLogSink().invoke(SerialNumberErrorLog)
                return Unit
            }
            1 -> {
                (target as List<*>).get((obj as Number).toInt())
                return null
            }
            2 -> {
                val holder = target as PackageFragmentHolder
                return holder.provider.load(holder, obj as A9.c_2, holder.owner)
            }
            else -> {
                val buffer = obj as ByteBuffer
                // An absolute get does not move the position, so the matched byte is consumed by
                // hand; if no bytes remain, get throws.
                if (buffer.get(buffer.position()) == 10.toByte()) {
                    (buffer as Buffer).position(buffer.position() + 1)
                    (target as Ref.BooleanRef).element = true
                }
                return Unit
            }
        }
    }
}
