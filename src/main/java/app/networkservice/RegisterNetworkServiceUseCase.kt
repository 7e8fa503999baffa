/*
 * Registers a network service on a port and type, choosing the registration id: the given id when
 * present, else the serial number from the repository's flow. Without a serial number it logs an
 * error and registers nothing.
 */
package app.networkservice

import app.flow.successOrNull
import app.serialnumber.SerialNumberRepositoryImpl
import logging.LogEvent
import logging.LogEventHandler
import network.discovery.NetworkService
import network.discovery.ServiceDiscovery

class RegisterNetworkServiceUseCase(
  private val service: ServiceDiscovery,
  private val dispatcher: SerialNumberRepositoryImpl,
) {

  private val logger: (() -> LogEvent) -> Unit by lazy {
    LogEventHandler("StartNetworkServiceDiscoveryRegistrationUseCase")
  }

  /**
   * Registers the service under [id], or under the device serial number when [id] is null.
   */
  suspend fun register(port: Int, type: NetworkService.ServiceType, id: String?) {
    // An explicit id skips the serial number lookup entirely.
    if (id != null) {
      service.registerService(port, type, id)
      return
    }

    val serial = dispatcher.serialNumberFlow.successOrNull()

    if (serial == null) {
      logger { LogEvent.MessageEvent.ErrorMessageEvent("Serial number not found.") }
      return
    }

    service.registerService(port, type, serial)
  }

}
