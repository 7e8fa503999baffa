/*
 * Groups the init, device-type selection and pairing routes under one serializable parent route.
 */
package app.routes

import kotlinx.serialization.Serializable

@Serializable data object InitRoute : Route {

    @Serializable data object Init : Route
    @Serializable data object SelectDeviceType : Route
    @Serializable data object PairDevices : Route
}
