/*
 * Only keeps the ServiceDiscovery passed in, as service.
 */
package app.networkservice

import network.discovery.ServiceDiscovery

class ServiceRegistrar(val service: ServiceDiscovery)
