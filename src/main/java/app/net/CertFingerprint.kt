package app.net

import java.security.MessageDigest
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate

object CertFingerprint {

    /**
     * Calculates the SHA-256 fingerprint of a given X.509 certificate
     *
     * This function extracts the encoded form of the certificate, computes its SHA-256 digest,
     * and returns the result as a hexadecimal string with bytes separated by colons.
     *
     * @param certificate The X.509 certificate to fingerprint.
     * @return The SHA-256 fingerprint as a colon-separated hex string (e.g., "AA:BB:CC:...").
     * @throws CertificateEncodingException If the certificate cannot be encoded.
     * @throws NoSuchAlgorithmException If the SHA-256 algorithm is not available.
     */
    @Throws(CertificateEncodingException::class)
    fun fingerprint(certificate: X509Certificate): String {
        return MessageDigest.getInstance("SHA-256")
            .digest(certificate.encoded)
            .joinToString(":", transform = HexByteFormatter)
    }

    /**
     * Formats a byte as a two-digit uppercase hexadecimal string
     */
    private object HexByteFormatter : (Byte) -> String {

        override fun invoke(byte: Byte): String {
            return "%02X".format(byte)
        }
    }
}
