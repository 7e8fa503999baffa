/*
 * Holds three unrelated helpers. The first resolves Compose padding from optional per-side,
 * per-axis and overall values, and a Modifier overload applies it. The second streams the payload
 * of HTTP/2 data frames from a channel into a Ktor byte channel until a frame ends the stream. The
 * third shifts or shrinks a text selection range after a span of text is deleted.
 */
package app.common.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.write
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import io.netty.handler.codec.http2.Http2DataFrame
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * The most specific value wins: a side, then its axis, then all, then zero. For example, all=8,
 * horizontal=4 and start=2 give start 2, end 4, top 8 and bottom 8.
 */
fun resolvePaddingValues(
    all: Dp? = null,
    top: Dp? = null,
    bottom: Dp? = null,
    start: Dp? = null,
    end: Dp? = null,
    horizontal: Dp? = null,
    vertical: Dp? = null
): PaddingValues {
    return PaddingValues(
        start = start ?: horizontal ?: all ?: 0.dp,
        top = top ?: vertical ?: all ?: 0.dp,
        end = end ?: horizontal ?: all ?: 0.dp,
        bottom = bottom ?: vertical ?: all ?: 0.dp
    )
}


/**
 * The output channel is closed on every path. A closed source ends piping normally. Any other
 * error closes the output with that error as the cause, and cancellation is rethrown to the
 * caller.
 */
suspend fun pipeHttp2Data(
    frame: ReceiveChannel<Http2DataFrame>,
    cc: ByteWriteChannel,
) {
    try {
        var frame1: Http2DataFrame = frame.receive()
        while (true) {
            val buf: ByteBuf = frame1.content() ?: Unpooled.EMPTY_BUFFER
            try {
            while (buf.readableBytes() > 0) {
                // Each write asks for at least one byte of space and copies whatever fits. With 10
                // readable bytes and 4 free, 4 are copied and 6 remain for the next pass.
                cc.write(1) { dst ->
                    val count = minOf(buf.readableBytes(), dst.remaining())
                    // nioBuffer does not move the reader index, so skipBytes must advance it;
                    // otherwise the same bytes would be copied forever.
                    dst.put(buf.nioBuffer(buf.readerIndex(), count))
                    buf.skipBytes(count)
                }
            }
            cc.flush()
            } finally {
                // Releasing in finally frees the frame's buffer even when a write fails.
                buf.release()
            }
            // The end-of-stream check comes after copying, so the last frame's payload is still
            // written.
            if (frame1.isEndStream()) break
            frame1 = frame.receive()
        }
    } catch (e: ClosedReceiveChannelException) {
        // The source channel was closed; stop piping.
    } catch (e: Throwable) {
        cc.close(e)
        if (e is CancellationException) throw e
    } finally {
        cc.close()
    }
}

fun Modifier.padding(
    all: Dp? = null,
    top: Dp? = null,
    bottom: Dp? = null,
    start: Dp? = null,
    end: Dp? = null,
    horizontal: Dp? = null,
    vertical: Dp? = null
): Modifier {
    return this.padding(
        resolvePaddingValues(
            all = all,
            top = top,
            bottom = bottom,
            start = start,
            end = end,
            horizontal = horizontal,
            vertical = vertical
        )
    )
}


/**
 * Returns where target lies once the deleted text is removed. The names lastEnd and lastVal hold
 * the new start and end.
 */
fun subtractRange(target: TextRange, deleted: TextRange): TextRange {
        var lastEnd = target.min
        var lastVal = target.max
        // The ranges overlap only when each starts before the other ends. A range that merely
        // touches the deletion falls through to the shift case below.
        if (deleted.min < target.max &&
            target.min < deleted.max
        ) {

            if (deleted.min <= target.min &&
                target.max <= deleted.max
            ) {
                // The deletion covers the whole target: with target 5..10 and deleted 3..12, the
                // result collapses to 3..3.
                lastEnd = deleted.min
                lastVal = lastEnd
            } else if (target.min <= deleted.min &&
                deleted.max <= target.max
            ) {
                // The deletion lies inside the target, so only the end moves back: deleted 6..8
                // turns 5..10 into 5..8.
                lastVal = lastVal - deleted.length
            } else if (lastEnd < deleted.max &&
                deleted.min <= lastEnd
            ) {
                // The deletion overlaps the target's start: deleted 3..7 turns 5..10 into 3..6.
                lastEnd = deleted.min
                lastVal = lastVal - deleted.length
            } else {
                // The deletion overlaps the target's end, so the target is cut at the deletion's
                // start: deleted 8..12 turns 5..10 into 5..8.
                lastVal = deleted.min
            }
        } else if (lastVal > deleted.min) {
            // The deletion lies wholly before the target, so both ends move back by its length:
            // deleted 2..4 turns 5..10 into 3..8. A deletion after the target leaves it unchanged.
            lastVal = lastVal - deleted.length
            lastEnd = lastEnd - deleted.length
        }
        return TextRange(lastEnd, lastVal)
    }
