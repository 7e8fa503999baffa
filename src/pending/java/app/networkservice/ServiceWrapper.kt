package app.networkservice

import network.discovery.ServiceDiscovery

class ServiceWrapper(private val service: ServiceDiscovery)
