/*
 * Models a timestamped reading in one of three forms: a structured postal address, a GPS fix with
 * accuracy, or free text. Each form implements value equality over every field, time included, so
 * identical content captured at different instants compares unequal. Each form's toString renders
 * a short bracketed label. GpsReading also exposes a freshness check that is evaluated against the
 * system clock on every access.
 */
package address

import kotlin.time.Duration.Companion.minutes
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

sealed interface Reading {

    val time: Instant

    class AddressReading(
        val street: String,
        val city: String,
        val houseNumber: String,
        val buildingNumber: String,
        val zipNumber: String,
        override val time: Instant
    ) : Reading {
        /**
         * Equal only when all five address strings and the timestamp match exactly; case and
         * whitespace are significant.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddressReading) return false

            if (street != other.street) return false
            if (city != other.city) return false
            if (houseNumber != other.houseNumber) return false
            if (buildingNumber != other.buildingNumber) return false
            if (zipNumber != other.zipNumber) return false
            if (time != other.time) return false

            return true
        }

        /**
         * Combines the same six fields as equals with the usual 31 multiplier, so equal readings
         * hash alike.
         */
        override fun hashCode(): Int {
            var result = street.hashCode()
            result = 31 * result + city.hashCode()
            result = 31 * result + houseNumber.hashCode()
            result = 31 * result + buildingNumber.hashCode()
            result = 31 * result + zipNumber.hashCode()
            result = 31 * result + time.hashCode()
            return result
        }

        /**
         * Builds a bracketed address and skips blank parts. Street Main, house 5, building 2, zip
         * 12345 and city Town give [Main 5 / 2, 12345 Town]; with blank house, building and zip
         * the result is [Main, Town].
         */
        override fun toString(): String {
            return buildString {
                append("[")
                append(street)

                if (!houseNumber.isBlank()) {
                    append(" $houseNumber")
                }

                if (!buildingNumber.isBlank()) {
                    append(" / $buildingNumber")
                }

                append(", ")

                if (!zipNumber.isBlank()) {
                    append("$zipNumber ")
                }

                append(city)
                append("]")
            }
        }
    }

    class GpsReading(
        val latitude: Double,
        val longitude: Double,
        val accuracy: Float,
        override val time: Instant
    ) : Reading {
        // Accurate enough and taken within the last 15 minutes.
        val isRecent: Boolean
            get() = accuracy < 50.0 && time >= Clock.System.now() - 15.minutes

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GpsReading) return false

            // Using compareTo rather than == treats NaN as equal to itself and 0.0 as different
            // from -0.0, which matches how Double.hashCode behaves.
            if (latitude.compareTo(other.latitude) != 0) return false
            if (longitude.compareTo(other.longitude) != 0) return false
            if (accuracy.compareTo(other.accuracy) != 0) return false
            if (time != other.time) return false

            return true
        }

        override fun hashCode(): Int {
            var result = latitude.hashCode()
            result = 31 * result + longitude.hashCode()
            result = 31 * result + accuracy.hashCode()
            result = 31 * result + time.hashCode()
            return result
        }

        override fun toString(): String {
            // Only the coordinates are shown; accuracy and time are left out even though equals
            // uses them.
            return "[$latitude, $longitude]"
        }
    }

    class PlainTextReading(val value: String, override val time: Instant) : Reading {
        /**
         * Two texts are equal only if they were also captured at the same instant.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlainTextReading) return false

            if (value != other.value) return false
            if (time != other.time) return false

            return true
        }

        override fun hashCode(): Int {
            var result = value.hashCode()
            result = 31 * result + time.hashCode()
            return result
        }

        override fun toString(): String {
            return "[$value]"
        }
    }
}
