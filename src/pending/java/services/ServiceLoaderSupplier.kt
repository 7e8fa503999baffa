/*
 * Returns a new ServiceLoader for XmlContentService implementations on each call. It uses the
 * class loader that loaded the interface itself.
 */
package services

import xml.content.XmlContentService
import java.util.ServiceLoader

object ServiceLoaderSupplier : () -> ServiceLoader<XmlContentService> {
    override fun invoke(): ServiceLoader<XmlContentService> {
        return ServiceLoader.load(XmlContentService::class.java, XmlContentService::class.java.classLoader)
    }
}
