/*
 * Holds an XML fragment as characters, together with the namespace bindings it uses, and replays
 * it into an XmlWriter. writeTo parses the content through ContentReader and forwards each event.
 * It drops document-level events when the writer is nested, and drops ignorable whitespace when
 * the writer indents. Equality and hashing use the namespace context and the character content.
 */
package xml.content

import nl.adaptivity.xmlutil.EventType
import nl.adaptivity.xmlutil.Namespace
import nl.adaptivity.xmlutil.SimpleNamespaceContext
import xml.writer.XmlWriter
import xml.writer.writeCurrentEvent

class NamespacedContent : XmlSource {
    override val namespaceContext: SimpleNamespaceContext
    @Transient
    override val content: CharArray

    constructor(
        namespaces: Iterable<Namespace>,
        content: CharArray?,
    ) {
        namespaceContext = SimpleNamespaceContext.from(namespaces)
        // Null content becomes an empty array, so content and text are never null.
        this.content = content ?: CharArray(0)
    }

    /**
     * Converts the string to characters and binds no namespaces.
     */
    constructor(content: String): this(emptyList(), content.toCharArray())

    constructor(content: String, namespaces: Iterable<Namespace>) : this(namespaces, content.toCharArray())

    override fun writeTo(out: XmlWriter) {
        ContentReader.from(this).use { ign->
            while (ign.hasNext()) {
                val next = ign.next()

                when (next) {
                    EventType.START_DOCUMENT,
                    EventType.PROCESSING_INSTRUCTION,
                    EventType.DOCDECL,
                    EventType.END_DOCUMENT -> {
                        // Document-level events are copied only at writer depth zero or below, so
                        // embedding the fragment inside an open element adds no second prolog or
                        // doctype.
                        if (out.depth <= 0) out.writeCurrentEvent(ign)
                    }

                    EventType.IGNORABLE_WHITESPACE -> {
                        // Source whitespace is kept only when the writer adds no indentation of
                        // its own.
                        if (out.indentString.isEmpty()) out.writeCurrentEvent(ign)
                    }

                    else -> {
                        out.writeCurrentEvent(ign)
                    }
                }
            }
        }

    }

    override val text: String
        get() = String(content)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        // The class check above guarantees this cast succeeds.
        other as XmlSource

        if (namespaceContext != other.namespaceContext) return false
        return content.contentEquals(other.content)
    }

    override fun hashCode(): Int {
        var result = namespaceContext.hashCode()
        // Hashes the array by content, matching contentEquals in equals, so equal instances hash
        // alike.
        result = 31 * result + content.contentHashCode()
        return result
    }

    override fun toString(): String {
        return namespaceContext
            .joinToString(prefix = "{namespaces=[", postfix = "], content=$text}") { it.prefix + " -> " + it.namespaceURI + " }" }
    }
}
