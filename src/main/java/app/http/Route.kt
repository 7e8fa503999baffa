/*
 * Identifies a connection route by its address, proxy and socket address. Equality and hashing use
 * all three, while the string form shows only the socket address.
 */
package app.http

import okhttp3.Address
import java.net.InetSocketAddress
import java.net.Proxy

/** Concrete route layer linking a IP address and proxy type. */
class Route (val address: Address, val proxy: Proxy, val socketAddress: InetSocketAddress) {


  override operator fun equals(other: Any?): Boolean {
    return when (other) {
      is Route -> {
        val eq1 = other.address == address
        val eq2 = other.proxy == proxy
        val eq3 = other.socketAddress == socketAddress
        eq1 && eq2 && eq3
      }
      else -> false
    }
  }

  override fun hashCode(): Int {
    // Combines the same three fields that equals compares, so equal routes get equal hashes.
    var result = 17
    result = 31 * result + address.hashCode()
    result = 31 * result + proxy.hashCode()
    result = 31 * result + socketAddress.hashCode()
    return result
  }

  override fun toString(): String {
    return "Route{$socketAddress}"
  }
}
