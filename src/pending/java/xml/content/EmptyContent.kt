/*
 * Declares an XmlContent implementation that adds no members.
 */
package xml.content

class EmptyContent : XmlContent
