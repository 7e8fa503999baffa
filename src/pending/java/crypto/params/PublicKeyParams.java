/*
 * Public key built from a byte encoding of two equal parts, which together form the public point.
 */
package crypto.params;

import keys.Point;
import util.ArrayUtil;

public final class PublicKeyParams extends KeyBase {
    public final Point publicPoint;

    public PublicKeyParams(KeyParameters keyParameters, byte[] encoding) {
        super(false, keyParameters);
        int size = keyParameters.engine.getSize();
        // For size 16 the encoding must be 32 bytes, split at byte 16; any other length throws.
        if (encoding.length == size * 2) {
            byte[] slice = ArrayUtil.slice(0, encoding, size);
            byte[] slice2 = ArrayUtil.slice(size, encoding, size * 2);
            this.publicPoint = new Point(slice, slice2);
        } else {
            throw new IllegalArgumentException("public key encoding does not match parameters");
        }
    }
}
