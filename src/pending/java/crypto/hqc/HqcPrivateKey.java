/*
 * HQC private key that holds its parameter set and an encoded byte array; getEncoded returns that
 * array passed through Xc.a_2.a.
 */
package crypto.hqc;

public final class HqcPrivateKey extends HqcKeyParameters {
    public byte[] encoded;

    public final byte[] getEncoded() {
        return Xc.a_2.a(this.encoded);
    }

    public HqcPrivateKey(HqcParameterSet hqcParameterSet) {
        super(hqcParameterSet);
    }
}
