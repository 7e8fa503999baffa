/*
 * Exposes ParkingOption.Lookup.fromValue as a parser from stored text, typed as Any.
 */
package app.settings3

import config.Setting.Parking.ParkingOption

val ParkingAdapterParser: (value: String) -> Any = ParkingOption.Lookup::fromValue
