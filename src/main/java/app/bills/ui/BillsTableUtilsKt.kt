package app.bills.ui

import app.opentabs.OpenTabsMapScreenUiState
import app.nav.result.NavResultListener
import app.lazylayout.PinnableListItem
import app.lazylayout.PinnedItemList
import app.stream.ChannelPump
import app.dimens.LocalExtendedColors as ExtendedColors
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.layout.LocalPinnableContainer
import io.ktor.utils.io.ByteChannel
import kotlinx.serialization.SerializationException
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.ByteBuffer
import kotlin.math.min
import kotlin.reflect.KClass

/**
 * Provides a pinnable item for [key] at [index] to [content] and keeps its parent pinnable container up to date.
 */
@Composable
fun ProvidePinnableItem(
    key: Any?,
    index: Int,
    pinnedItemList: PinnedItemList,
    content: @Composable () -> Unit,
) {
    // Keyed on key and pinnedItemList, so a new item is created only when either changes; the
    // index is updated on every recomposition instead.
    val pinnableItem = remember(key, pinnedItemList) { PinnableListItem(key, pinnedItemList) }
    pinnableItem.index = index
    val parentPinnableContainer = LocalPinnableContainer.current
    // Parent reads and writes here are not recorded as snapshot reads, so this bookkeeping does
    // not make the caller recompose.
    Snapshot.withoutReadObservation {
        if (parentPinnableContainer !== pinnableItem.parentPinnableContainer) {
            pinnableItem.parentPinnableContainer = parentPinnableContainer
            // re-pin in the new parent only while this item is pinned itself
            if (pinnableItem.pinsCount > 0) {
                // The old parent pin is released before pinning in the new parent, so the item
                // holds at most one parent pin.
                pinnableItem.parentHandle?.release()
                pinnableItem.parentHandle = parentPinnableContainer?.pin()
            }
        }
    }
    // Runs when the item leaves composition or when key or pinnedItemList changes.
    DisposableEffect(pinnableItem) {
        onDispose { pinnableItem.onDisposed() }
    }
    // Children see this item as their pinnable container, so their pins go through it.
    CompositionLocalProvider(LocalPinnableContainer provides pinnableItem, content = content)
}

@Composable
fun BillsTableScreen(
    state: OpenTabsMapScreenUiState,
    viewModel: OpenTabsActionAdapter,
) {
    // Any result delivered under this key clears the selected bill.
    // The join screen hands back its table id (a String), as the park screen hands back its bill id.
    NavResultListener<String>(
        routeKey = "bills_table_join_canceled_key",
    ) {
        viewModel.onBillIdSelected(billId = null)
    }

    NavResultListener<String>(
        routeKey = "park_bill_to_table_canceled_key",
    ) {
        viewModel.onBillIdSelected(billId = null)
    }

    Scaffold(
        topBar = {
            BillsTableTopBar(viewModel = viewModel)
        },
        backgroundColor = ExtendedColors.current.material.primary,
    ) {
        BillsTableContent(
            state = state,
            viewModel = viewModel,
        )
    }
}

/**
 * Reads the integer system property "io.ktor.utils.io.[name]", falling back to [default].
 */
fun getIntProperty(default: Int, name: String): Int {
    // A SecurityException or a non-integer value both fall back to default.
    val rawValue = try {
        System.getProperty("io.ktor.utils.io." + name)
    } catch (_: SecurityException) {
        null
    }

    return rawValue?.toIntOrNull() ?: default
}

/**
 * Finds an index of [sub] within this byte buffer or -1 if not found.
 * A partial match that runs up to the limit also counts as found.
 */
internal fun ByteBuffer.indexOfSubsequence(sub: ByteBuffer): Int {
    // Only absolute gets are used, so neither buffer's position moves. The result is relative to
    // this buffer's position: a match at absolute index 7 with position 4 returns 3.
    val position = sub.position()
    val length = sub.remaining()
    // sub must have at least one remaining byte, or this absolute get throws.
    val firstValue = sub[position]
    val lastPosition = limit()
    var current = position()

    while (current < lastPosition) {
        if (get(current) != firstValue) {
            current++
            continue
        }

        var matchCount = 1

        while (matchCount < length) {
            val positionToCheck = current + matchCount
            // When the limit is reached mid-match, the candidate start is returned. A caller must
            // check whether the whole of sub is really there.
            if (positionToCheck == lastPosition) return current - position()

            if (get(positionToCheck) == sub[position + matchCount]) {
                matchCount++
            } else {
                break
            }
        }

        if (matchCount == length) {
            return current - position()
        }

        current++
    }

    return -1
}

/**
 * Creates a channel without auto-flush and passes it to [ChannelPump.writeLoop].
 */
fun ChannelPump.toByteWriteChannel(): ByteChannel {
    val channel = ByteChannel()
    this.writeLoop(channel)
    return channel
}

/**
 * Creates an auto-flushing channel and passes it to [ChannelPump.readLoop].
 */
fun ChannelPump.toByteReadChannel(): ByteChannel {
    val channel = ByteChannel(true)
    this.readLoop(channel)
    return channel
}

/**
 * Copies [src] content into this buffer limiting copy to [maxSize].
 * @return a number of bytes copied.
 */
fun ByteBuffer.copyLimited(src: ByteBuffer, maxSize: Int): Int {
    val r1 = this.remaining()
    val r2 = src.remaining()

    val copySize: Int
    // put(src) throws BufferOverflowException when src has more remaining than this buffer, so the
    // byte-by-byte path handles that case. Example: r1 = 4, r2 = 10, maxSize = 6 copies 4 bytes.
    // Both positions advance by copySize.
    if (r2 > r1 || r2 > maxSize) {
        copySize = min(r1, min(r2, maxSize))

        repeat(copySize) {
            put(src.get())
        }
    } else {
        copySize = r2
        put(src)
    }

    return copySize
}

/**
 * Copies bytes into this buffer from [src] starting from its position up to [srcLimit].
 *
 * @return a number of bytes copied.
 */
fun ByteBuffer.copyFromPosition(src: ByteBuffer, srcLimit: Int): Int {
    // srcLimit is an absolute index in src. With position 3 and srcLimit 10, up to 7 bytes are
    // copied.
    return copyLimited(src, srcLimit - src.position())
}

/**
 * Checks if this buffer contains [prefix] starting from [startIndex].
 */
fun ByteBuffer.startsWithAt(prefix: ByteBuffer, startIndex: Int): Boolean {
    // Only bytes both sides have are compared. With prefix remaining 5, startIndex 2 and this
    // remaining 10, 3 bytes are checked. A shorter buffer matching the start of the prefix returns
    // true, and nothing to compare returns false.
    val remaining = min(remaining(), prefix.remaining() - startIndex)

    if (remaining <= 0) {
        return false
    }

    val myPosition = position()
    val prefixPosition = prefix.position() + startIndex

    repeat(remaining) {
        if (this[it + myPosition] != prefix[it + prefixPosition]) {
            return false
        }
    }

    return true
}

/**
 * A null subClassName means the class discriminator was missing. The Nothing return lets callers
 * use this in expression position.
 */
internal fun throwSubtypeNotRegistered(baseClass: KClass<*>, subClassName: String?): Nothing {
    val scope = "in the polymorphic scope of '${baseClass.simpleName}'"

    val message = if (subClassName == null) {
        "Class discriminator was missing and no default serializers were registered $scope."
    } else {
        "Serializer for subclass '$subClassName' is not found $scope.\n" +
                "Check if class with serial name '$subClassName' exists and serializer " +
                "is registered in a corresponding SerializersModule.\n" +
                "To be registered automatically, class '$subClassName' has to be '@Serializable', and the base class " +
                "'${baseClass.simpleName}' has to be sealed and '@Serializable'."

    }
    throw SerializationException(message)
}

/**
 * Convert Double to BigDecimal with Money format
 */
fun Double.toMoneyBigDecimal(): BigDecimal {
    // BigDecimal.valueOf uses the shortest decimal form of the double, so 2.675 is seen as 2.675
    // and rounds to 2.68.
    return BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP)
}

/**
 * Convert BigDecimal to Double with Money format
 */
fun BigDecimal.toMoneyDouble(): Double {
    // Rounds to two places first, so the result is the nearest double to that rounded value.
    return setScale(2, RoundingMode.HALF_UP).toDouble()
}

/**
 * Parses the string as an unsigned decimal [UByte] or throws if it is not a valid number or out of range.
 */
fun String.parseByteOrThrow(): UByte {
    // Values above 255 are rejected: "255" gives 255u, "256" throws. A leading '+' is accepted.
    val int = parseIntOrNull()?.takeIf { it <= UByte.MAX_VALUE }
    return int?.toUByte() ?: numberFormatError(this)
}

/**
 * Parses the string as an unsigned decimal [UInt] with an optional leading `+`,
 * or returns null if it is not a valid number or overflows.
 */
fun String.parseIntOrNull(): UInt? {
    checkRadix(10)
    val length = this.length
    // Empty input, a lone "+", and any leading char below '0' other than '+' all yield null.
    if (length == 0) return null

    val start: Int
    val firstChar = this[0]
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    } else {
        start = 0
    }

    // UInt.MAX_VALUE / 36, refined to the real radix only when it is exceeded
    val limitForMaxRadix = 119304647u
    var limitBeforeMul = limitForMaxRadix
    val uradix = 10u
    var result = 0u
    for (i in start until length) {
        // Character.digit also accepts non-ASCII Unicode decimal digits.
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) return null
        // The limit can be raised only once, to UInt.MAX_VALUE / 10 = 429496729. Exceeding it
        // again returns null.
        if (result > limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = UInt.MAX_VALUE / uradix
            if (result > limitBeforeMul) return null
        }
        result *= uradix
        val beforeAdding = result
        result += digit.toUInt()
        // A wrapped add leaves result below beforeAdding: "4294967296" gives 4294967290 + 6, which
        // wraps to 0 and returns null.
        if (result < beforeAdding) return null
    }
    return result
}

/**
 * Parses the string as an unsigned decimal [ULong] with an optional leading `+`,
 * or returns null if it is not a valid number or overflows.
 */
fun String.parseLongOrNull(): ULong? {
    checkRadix(10)
    val length = this.length
    if (length == 0) return null

    val start: Int
    val firstChar = this[0]
    if (firstChar < '0') {
        if (length == 1 || firstChar != '+') return null
        start = 1
    } else {
        start = 0
    }

    // ULong.MAX_VALUE / 36, refined to the real radix only when it is exceeded
    val limitForMaxRadix = 512409557603043100uL
    var limitBeforeMul = limitForMaxRadix
    val uradix = 10uL
    var result = 0uL
    for (i in start until length) {
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) return null
        // The limit can be raised only once, to ULong.MAX_VALUE / 10. Exceeding it again returns
        // null.
        if (result > limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = ULong.MAX_VALUE / uradix
            if (result > limitBeforeMul) return null
        }
        result *= uradix
        val beforeAdding = result
        result += digit.toUInt()
        if (result < beforeAdding) return null
    }
    return result
}

/**
 * Parses the string as an unsigned decimal [UShort] or throws if it is not a valid number or out of range.
 */
fun String.parseShortOrThrow(): UShort {
    // Values above 65535 are rejected and throw.
    val int = parseIntOrNull()?.takeIf { it <= UShort.MAX_VALUE }
    return int?.toUShort() ?: numberFormatError(this)
}
