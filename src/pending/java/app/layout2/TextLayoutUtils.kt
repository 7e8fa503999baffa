package app.layout2

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import semantics.SemanticsConfiguration
import semantics.SemanticsPropertyKey
import text.TextLine
import text.TextRange

// Binary searches below return the matching index, or -(insertion point + 1) when nothing matches.
internal fun findLineIndexByOffset(offset: Int, lines: List<TextLine>): Int {
    // Lines must be sorted by offset and not overlap. A line matches when startOffset <= offset <
    // endOffset.
    var start = 0
    var end = lines.size - 1

    while (start <= end) {
        // ushr keeps the midpoint correct even if start + end overflows Int.
        val mid = (start + end) ushr 1
        val line = lines[mid]
        val cmp = when {
            line.startOffset > offset -> 1
            line.endOffset <= offset -> -1
            else -> 0
        }

        when {
            cmp < 0 -> start = mid + 1
            cmp > 0 -> end = mid - 1
            else -> return mid
        }
    }

    return -(start + 1)
}

internal fun findLineIndexByLayoutOffset(offset: Int, lines: ArrayList<TextLine>): Int {
    var start = 0
    var end = lines.size - 1

    while (start <= end) {
        val mid = (start + end) ushr 1
        val line = lines[mid]
        val cmp = when {
            line.startLayoutOffset > offset -> 1
            line.endLayoutOffset <= offset -> -1
            else -> 0
        }

        when {
            cmp < 0 -> start = mid + 1
            cmp > 0 -> end = mid - 1
            else -> return mid
        }
    }

    return -(start + 1)
}

internal fun findLineIndexByY(lines: ArrayList<TextLine>, y: Float): Int {
    // Y values above the first line clamp to index 0. Throws on an empty list because last() is
    // called.
    if (y <= 0f) return 0
    if (y >= lines.last().bottom) return lines.lastIndex

    var start = 0
    var end = lines.size - 1

    while (start <= end) {
        val mid = (start + end) ushr 1
        val line = lines[mid]
        val cmp = when {
            line.top > y -> 1
            line.bottom <= y -> -1
            else -> 0
        }

        when {
            cmp < 0 -> start = mid + 1
            cmp > 0 -> end = mid - 1
            else -> return mid
        }
    }

    return -(start + 1)
}

/**
 * Calls block for each non-empty line that begins before range.end, starting from the line
 * containing range.start.
 */
internal inline fun forEachLineInRange(
    lines: ArrayList<TextLine>,
    range: TextRange,
    block: (TextLine) -> Unit
) {
    val startOffset = range.start
    val endOffset = range.end

    val startLine = findLineIndexByOffset(startOffset, lines)
    val endInList = lines.size

    // Expects range.start to fall inside some line.
    for (i in startLine until endInList) {
        val line = lines[i]
        if (line.startOffset >= endOffset) break
        // Zero-length lines are skipped.
        if (line.startOffset == line.endOffset) continue
        block(line)
    }
}

@Composable
fun getWindowSizeClass(): ScreenSize {
    val configuration = LocalConfiguration.current
    val height = configuration.screenHeightDp

    // Uses height in dp, so 1200 gives MEDIUM.
    val size = when {
        height <= 1100 -> ScreenSize.SMALL
        height <= 1400 -> ScreenSize.MEDIUM
        else -> ScreenSize.LARGE
    }

    return size
}

internal fun SemanticsConfiguration.getValueOrNull(key: SemanticsPropertyKey<*>): Any? = props[key]
