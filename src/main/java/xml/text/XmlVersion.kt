/*
 * Lists the two XML versions, each paired with its version text.
 */
package xml.text

enum class XmlVersion(val versionString: String) {
    XML10("1.0"),
    XML11("1.1")
}
