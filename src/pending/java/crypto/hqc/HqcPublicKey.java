/*
 * HQC public key that pairs a parameter set with encoded bytes passed through Xc.a_2.a at
 * construction.
 */
package crypto.hqc;

public final class HqcPublicKey extends HqcKeyParameters {
    public final byte[] encoded;

    public HqcPublicKey(HqcParameterSet hqcParameterSet, byte[] bArr) {
        super(hqcParameterSet);
        this.encoded = Xc.a_2.a(bArr);
    }
}
