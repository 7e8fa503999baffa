/*
 * Checks findValidGroup and filterValidAt on a list of VatGroups. A lookup by index returns the
 * group whose validity covers the instant, or null when none does, and the filter keeps the groups
 * valid at an instant.
 */
package vat

import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VatGroupValidityTest {

    private val index = VatGroup.VatGroupIndex(1)
    private val old = VatGroup(1, index, Instant.parse("2020-01-01T00:00:00Z"), Instant.parse("2024-12-31T23:59:59Z"), 20.0)
    private val new = VatGroup(2, index, Instant.parse("2025-01-01T00:00:00Z"), Instant.parse("2099-12-31T23:59:59Z"), 23.0)
    private val other = VatGroup(3, VatGroup.VatGroupIndex(2), Instant.parse("2020-01-01T00:00:00Z"), Instant.parse("2099-12-31T23:59:59Z"), 10.0)
    private val groups = listOf(other, old, new)

    @Test
    fun aRateChangeTakesEffectAtTheStartOfTheNewGroupsValidity() {
        // The old group's last second still gives 20 and the new group's first second gives 23, so
        // both bounds count as inside the validity.
        assertEquals(20.0, groups.findValidGroup(index, Instant.parse("2024-12-31T23:59:59Z"))!!.rate, 0.0)
        assertEquals(23.0, groups.findValidGroup(index, Instant.parse("2025-01-01T00:00:00Z"))!!.rate, 0.0)
        assertNull(groups.findValidGroup(index, Instant.parse("2019-06-01T00:00:00Z")))
        // By mid-2025 the old group has expired, so only other and new remain, in the list's
        // order.
        assertEquals(listOf(other, new), groups.filterValidAt(Instant.parse("2025-06-01T00:00:00Z")))
    }
}
