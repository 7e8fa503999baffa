/*
 * Collects static array helpers that Java can reach through JvmStatic, plus one instance method
 * that parses a 24-character EAN payment code. Every copy helper delegates to System.arraycopy
 * with a length of endIndex minus startIndex. The Default variants fill chosen arguments from a
 * bit mask before they delegate. The range-copy helpers run checkToIndex first, so an end index
 * past the array throws instead of padding. The EAN parser splits the code into fields, verifies
 * its check code and returns the value with the rounded amount.
 */
package app.payment

import kotlin.reflect.KClass
import java.util.Arrays
import marker.SlotMarker
import app.datepicker.roundDouble
import qrpayment.EanCodeParams
import app.flow.TimeUtils

open class ArrayUtils {

    companion object {
        @JvmStatic
        fun asList2(array: Array<out Any?>): List<Any?> {
            return array.asList()
        }

        /**
         * Compares the arrays element by element, recursing into nested object arrays and
         * comparing primitive and unsigned arrays by content, so arrayOf(intArrayOf(1, 2)) equals
         * another arrayOf(intArrayOf(1, 2)). Two null arrays are equal; one null array is not.
         */
        @JvmStatic
        @OptIn(ExperimentalUnsignedTypes::class)
        fun contentDeepEquals(array: Array<out Any?>?, other: Array<out Any?>?): Boolean {
            if (array === other) return true
            if (array == null || other == null || array.size != other.size) return false

            for (i in array.indices) {
                val first = array[i]
                val second = other[i]
                if (first === second) continue
                // This line is reached only when the two elements are different references, so a
                // single null means they differ.
                if (first == null || second == null) return false

                // Arrays of different kinds, such as an IntArray against a LongArray, fall through
                // to the last branch. There != on arrays compares references, so they count as
                // different.
                when {
                    first is Array<*> && second is Array<*> -> if (!contentDeepEquals(first, second)) return false
                    first is ByteArray && second is ByteArray -> if (!first.contentEquals(second)) return false
                    first is ShortArray && second is ShortArray -> if (!first.contentEquals(second)) return false
                    first is IntArray && second is IntArray -> if (!first.contentEquals(second)) return false
                    first is LongArray && second is LongArray -> if (!first.contentEquals(second)) return false
                    first is FloatArray && second is FloatArray -> if (!first.contentEquals(second)) return false
                    first is DoubleArray && second is DoubleArray -> if (!first.contentEquals(second)) return false
                    first is CharArray && second is CharArray -> if (!first.contentEquals(second)) return false
                    first is BooleanArray && second is BooleanArray -> if (!first.contentEquals(second)) return false
                    first is UByteArray && second is UByteArray -> if (!first.contentEquals(second)) return false
                    first is UShortArray && second is UShortArray -> if (!first.contentEquals(second)) return false
                    first is UIntArray && second is UIntArray -> if (!first.contentEquals(second)) return false
                    first is ULongArray && second is ULongArray -> if (!first.contentEquals(second)) return false
                    else -> if (first != second) return false
                }
            }
            return true
        }

        /**
         * The four copy helpers take their arguments in different orders. Each one throws
         * IndexOutOfBoundsException when the range falls outside either array or endIndex is below
         * startIndex. Example: startIndex 2, endIndex 5 and destOffset 0 copy source[2], source[3]
         * and source[4] into destination[0] to destination[2].
         */
        @JvmStatic
        fun copyByteRange(source: ByteArray, destOffset: Int, startIndex: Int, endIndex: Int, destination: ByteArray) {
            System.arraycopy(source, startIndex, destination, destOffset, endIndex - startIndex)
        }

        @JvmStatic
        fun copyCharRange(source: CharArray, destination: CharArray, destOffset: Int, startIndex: Int, endIndex: Int) {
            System.arraycopy(source, startIndex, destination, destOffset, endIndex - startIndex)
        }

        @JvmStatic
        fun copyIntRange(source: IntArray, destOffset: Int, destination: IntArray, startIndex: Int, endIndex: Int) {
            System.arraycopy(source, startIndex, destination, destOffset, endIndex - startIndex)
        }

        /**
         * The element types must be assignable; otherwise System.arraycopy throws
         * ArrayStoreException.
         */
        @JvmStatic
        fun copyObjectRange(source: Array<out Any?>, destination: Array<out Any?>, destOffset: Int, startIndex: Int, endIndex: Int) {
            System.arraycopy(source, startIndex, destination, destOffset, endIndex - startIndex)
        }

        /** Applies the default arguments whose bits are set in [defaultsMask]. */
        @JvmStatic
        fun copyIntRangeDefault(source: IntArray, destOffset: Int, destination: IntArray, endIndex: Int, defaultsMask: Int) {
            // startIndex is always 0. Bit 2 forces destOffset to 0, and bit 8 makes endIndex the
            // source size, so mask 10 copies the whole source to the start of destination.
            copyIntRange(
                source,
                if ((defaultsMask and 2) != 0) 0 else destOffset,
                destination,
                0,
                if ((defaultsMask and 8) != 0) source.size else endIndex,
            )
        }

        /** Applies the default arguments whose bits are set in [defaultsMask]. */
        @JvmStatic
        fun copyObjectRangeDefault(source: Array<out Any?>, destination: Array<out Any?>, startIndex: Int, endIndex: Int, defaultsMask: Int) {
            // destOffset is always 0. Bit 4 sets startIndex to 0, and bit 8 makes endIndex the
            // source size, so mask 12 copies all of source to the start of destination.
            copyObjectRange(
                source,
                destination,
                0,
                if ((defaultsMask and 4) != 0) 0 else startIndex,
                if ((defaultsMask and 8) != 0) source.size else endIndex,
            )
        }

        @JvmStatic
        fun copyOfRangeBytes(fromIndex: Int, array: ByteArray, toIndex: Int): ByteArray {
            // Arrays.copyOfRange pads with zeros when toIndex passes the end, and this check turns
            // that case into an exception. A fromIndex above toIndex still throws
            // IllegalArgumentException from Arrays.
            checkToIndex(toIndex, array.size)
            return Arrays.copyOfRange(array, fromIndex, toIndex)
        }

        @JvmStatic
        fun copyOfRangeObjects(array: Array<Any?>, fromIndex: Int, toIndex: Int): Array<Any?> {
            // This is the same check for object arrays, where the padding would otherwise be
            // nulls.
            checkToIndex(toIndex, array.size)
            return Arrays.copyOfRange(array, fromIndex, toIndex)
        }

        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        @JvmStatic
        fun fillRange(array: Array<Any?>, fillValue: SlotMarker, fromIndex: Int, toIndex: Int) {
            array.fill(fillValue, fromIndex, toIndex)
        }

        /** Fills from index 0; [toIndex] is replaced by the array size when bit 4 of [defaultsMask] is set. */
        @JvmStatic
        fun fillInts(value: Int, toIndex: Int, defaultsMask: Int, array: IntArray) {
            Arrays.fill(array, 0, if ((defaultsMask and 4) != 0) array.size else toIndex, value)
        }

        /** Sets every byte of every element to 0x80. */
        @JvmStatic
        fun fillLongs(array: LongArray) {
            Arrays.fill(array, 0, array.size, -9187201950435737472L)
        }

        @JvmStatic
        fun fillObjects(array: Array<Any?>, fillValue: SlotMarker) {
            fillRange(array, fillValue, 0, array.size)
        }

        /**
         * The block runs lazily: it resumes only when the iterator is asked for its next element,
         * and it pauses again at each yield.
         */
        @JvmStatic
        fun <T> buildIterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
            return iterator(block)
        }

        @JvmStatic
        fun internalNameOf(classDescriptor: KClass<*>, memberName: String): String {
            // The JVM internal name, with Kotlin's built-in types mapped to their Java classes.
            val internalName = classDescriptor.javaObjectType.name.replace('.', '/')
            // For example, String::class with "length" gives "java/lang/String.length", and
            // Int::class maps to the boxed java/lang/Integer.
            return "$internalName.$memberName"
        }
    }

    /**
     * The 24 characters split into a 10-character value, a 12-digit amount in hundredths and a
     * 2-character check code. A bad length, a bad amount or a bad check code each throws
     * IllegalArgumentException, and they are tested in that order.
     */
    fun parseEanCode(eanCode: String): EanCodeParams {
        require(eanCode.length == 24) { "Ean code must have 24 characters." }

        val prValue = eanCode.substring(0, 10)
        val amountRaw = eanCode.substring(10, 22)
        val amount = (amountRaw.toLongOrNull()
            ?: throw IllegalArgumentException("Invalid EAN code amount.")) / 100.0
        val lrcTransmitted = eanCode.substring(22, 24)

        // The check code is the XOR of the UTF-8 bytes of the first 22 characters. It is formatted
        // by TimeUtils.padTwo and compared as text with the last two characters.
        val lrcRaw = eanCode.substring(0, 22).encodeToByteArray().fold(0) { acc, next -> acc xor next.toInt() }
        val lrcCalculated = TimeUtils.padTwo(lrcRaw)

        require(lrcCalculated == lrcTransmitted) { "Invalid EAN code LRC." }

        return EanCodeParams(
            prValue,
            roundDouble(2, amount),
        )
    }
}
