/*
 * Checks parseEanCode on one 24-digit code, where the first ten digits are expected as the
 * reference and 123.46 as the amount.
 */
package app.payment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ArrayUtilsEanCodeTest {

    @Test
    fun aScannedDepositCodeGivesItsReferenceAndAmountWhenItsCheckValueMatches() {
        // Each refused code below differs from this one in a single way: a changed last digit, one
        // digit fewer, or an x in place of a digit.
        val params = ArrayUtils().parseEanCode("123456789000000001234603")
        assertEquals("1234567890", params.reference)
        assertEquals(123.46, params.amount, 0.0)
        // A wrong check value, a wrong length or a non-numeric amount is refused.
        assertThrows(IllegalArgumentException::class.java) { ArrayUtils().parseEanCode("123456789000000001234604") }
        assertThrows(IllegalArgumentException::class.java) { ArrayUtils().parseEanCode("12345678900000000123460") }
        assertThrows(IllegalArgumentException::class.java) { ArrayUtils().parseEanCode("1234567890000000012x4603") }
    }
}
