package app.networkservice

import network.discovery.ServiceDiscovery

class ServiceRegistrar(private val service: ServiceDiscovery)
