package app.net

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * Hosts on the local network are reached by IP address, which their certificates do not name, so
 * every host name passes; the certificate itself is checked by [PinnedTrustManager].
 */
class HostnameVerifierImpl : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean = true
}
