/*
 * Parses stored text into a ParkingOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.Parking.ParkingOption

val ParkingFlowParser: (value: String) -> Any = ParkingOption.Lookup::fromValue
