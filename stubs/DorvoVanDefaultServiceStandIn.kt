/*
 * A stand-in for the default service of the DorvoVan terminal's vendor SDK (see
 * stubs/DorvoVanServiceLocatorStandIn.kt); it does nothing. It is not the vendor SDK.
 */
package app.service

class DefaultService
