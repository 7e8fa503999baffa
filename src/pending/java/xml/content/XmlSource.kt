/*
 * Contract for XML content that exposes its namespaces, raw characters and string form, and can
 * write itself to an XmlWriter.
 */
package xml.content

import nl.adaptivity.xmlutil.IterableNamespaceContext
import xml.writer.XmlWriter

interface XmlSource {
    val namespaceContext: IterableNamespaceContext
    fun writeTo(out: XmlWriter)
    val text: String
    val content: CharArray
}
