/*
 * Gathers unrelated helpers in one object: a composable header, a factory for producer channels,
 * pointer geometry used by DetectTransformGesturesLoop, a bounded copy between byte buffers, and
 * JcaHelper lookups. The geometry helpers count only pointers pressed on both the current and
 * previous event. averagePosition, averageDistance and angleOf together give the centroid, spread
 * and direction that the gesture loop turns into pan, zoom and rotation.
 */
package app.gestures

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.res.stringResource
import app.crypto.JcaHelper
import distribution.overview.ActionHandlerReference
import app.designation.DesignationHeaderActions
import app.designation.DesignationHeaderContent
import app.ui.isWideLayout
import app.ui.components.HeaderCard
import app.ui.components.HeaderTopBar
import app.ui.theme.HeaderColors
import java.nio.ByteBuffer
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce

object GestureUtils : JcaHelper {

    @Composable
    fun designationHeader(
        visible: Boolean,
        designation: String,
        headerHandlers: ActionHandlerReference
    ) {
        // Wide layouts get a clickable card that forwards to onHeaderClick; narrow ones get a top
        // bar with header actions. Both use the same title resource and the same content.
        if (isWideLayout()) {
            val title = stringResource(2131755621)
            HeaderCard(
                title = title,
                color = HeaderColors.accent,
                onClick = { headerHandlers.onHeaderClick() },
                content = { DesignationHeaderContent(designation, headerHandlers, visible) }
            )
        } else {
            HeaderTopBar(
                title = stringResource(2131755621),
                content = { DesignationHeaderContent(designation, headerHandlers, visible) },
                actions = { DesignationHeaderActions(headerHandlers) }
            )
        }
    }


    // Bit 0 of effectKey selects the empty context, bit 1 a rendezvous capacity.
    @OptIn(ExperimentalCoroutinesApi::class)
    fun <E> createTransformState(
        moveTimestamp: CoroutineScope,
        exponentBuffer: CoroutineDispatcher?,
        i: Int,
        context: suspend ProducerScope<E>.() -> Unit,
        effectKey: Int
    ): ReceiveChannel<E> {
        // With bit 0 clear, the dispatcher must be non-null or the !! throws; effectKey 3 gives an
        // empty context and capacity 0 whatever i is.
        val coroutineContext: CoroutineContext =
            if (effectKey and 1 != 0) EmptyCoroutineContext else exponentBuffer!!
        val capacity = if (effectKey and 2 != 0) 0 else i
        // produce starts the block in moveTimestamp and returns its channel, which closes when the
        // block finishes.
        return moveTimestamp.produce(coroutineContext, capacity, context)
    }

    // Angle of the vector in degrees, 0 for the zero vector.
    fun angleOf(vectorXY: Offset): Float {
        // Arguments are passed as (x, y), so the angle is measured from the positive y axis and
        // negated: (0, 1) gives 0 and (1, 0) gives -90, always within -180..180.
        return if (vectorXY.x != 0f || vectorXY.y != 0f) {
            -Math.atan2(
                vectorXY.x.toDouble(),
                vectorXY.y.toDouble()
            ).toFloat() * 180.0f / 3.1415927f
        } else {
            0.0f
        }
    }


    // Centroid of the pointers pressed now and before; unspecified if there is none.
    fun averagePosition(event: PointerEvent, useCurrent: Boolean): Offset {

        var sum: Offset = Offset.Zero

        val changes = event.changes
        var pressedCount = 0
        val size = changes.size
        for (i in 0 until size) {
            val c = changes[i]
            if (c.pressed && c.previousPressed) {
                val position: Offset = if (useCurrent) c.position else c.previousPosition
                sum = sum + position
                pressedCount++
            }
        }

        // A pointer that has just gone down or just lifted is left out, so an event with no
        // pointer held on both sides has no centroid.
        if (pressedCount == 0) {
            return Offset.Unspecified
        }

        sum = sum / pressedCount.toFloat()
        return sum
    }

    /**
     * Mean distance of the held pointers from their centroid, e.g. pointers at (0,0) and (10,0)
     * give 5; 0 when there is no centroid and for a single pointer.
     */
    fun averageDistance(event: PointerEvent, useCurrent: Boolean): Float {

        var distanceSum = 0f
        val centroidPosition = averagePosition(event, useCurrent)

        if(centroidPosition == Offset.Unspecified){
            return 0f
        }

        var pressedCount = 0
        val changes = event.changes
        val size = changes.size
        for (i in 0 until size) {
            val c = changes[i]
            if (c.pressed && c.previousPressed) {
                val position: Offset = if (useCurrent) c.position else c.previousPosition
                distanceSum += (position - centroidPosition).getDistance()
                pressedCount++
            }
        }

        // pressedCount is at least 1 here, since a specified centroid means the same filter
        // matched a pointer.
        return distanceSum / pressedCount
    }

    inline fun transferBytes(
        from: ByteBuffer,
        to: ByteBuffer,
        length: Int
    ): Int {
        // Copies as many bytes as length and both buffers allow, e.g. from with 10 left, to with 4
        // left and length 8 gives 4; both positions advance by the returned count.
        val i = length.coerceAtMost(from.remaining()).coerceAtMost(to.remaining())

        if (i == from.remaining()) {
            to.put(from)
        } else {
            // Lowering from's limit for the put makes it copy exactly i bytes; restoring the limit
            // keeps the rest readable.
            val oldLimit = from.limit()
            from.limit(from.position() + i)
            to.put(from)
            from.limit(oldLimit)
        }

        return i
    }

    /**
     * Each JCA override returns the platform getInstance result for the named algorithm and lets
     * its exceptions propagate.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getCipher(algorithm: String) : Cipher {
        return Cipher.getInstance(algorithm)
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getKeyFactory(algorithm: String): KeyFactory {
        return KeyFactory.getInstance(algorithm)

    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getAlgorithmParameters(algorithm: String): AlgorithmParameters {
        return AlgorithmParameters.getInstance(algorithm)
    }
    @Throws(NoSuchAlgorithmException::class)
    override fun getSecretKeyFactory(algorithm: String): SecretKeyFactory {
        return SecretKeyFactory.getInstance(algorithm)
    }



}
