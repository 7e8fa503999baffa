package app.networkservice

import network.discovery.ServiceDiscovery

class ServiceBinder(private val service: ServiceDiscovery)
