/*
 * Declares a stateless singleton object with no members in the address package.
 */
package address

object GeoReading
