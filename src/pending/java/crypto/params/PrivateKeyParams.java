/*
 * Private key built from one byte encoding of four equal parts, whose length is set by the
 * parameters' size. The first two parts form the private scalar and the last two form the public
 * point.
 */
package crypto.params;

import keys.Point;
import secret.Scalar;
import util.ArrayUtil;

public final class PrivateKeyParams extends KeyBase {
    public final Scalar privateScalar;

    public final Point publicPoint;

    public PrivateKeyParams(KeyParameters keyParameters, byte[] encoding) {
        super(true, keyParameters);
        int size = keyParameters.engine.getSize();
        // the encoding holds four parts of the parameter size each
        if (encoding.length == size * 4) {
            byte[] slice = ArrayUtil.slice(0, encoding, size);
            byte[] slice2 = ArrayUtil.slice(size, encoding, size * 2);
            // The second part is passed first and the first part second.
            this.privateScalar = new Scalar(slice2, slice);
            byte[] slice3 = ArrayUtil.slice(size * 2, encoding, size * 3);
            byte[] slice4 = ArrayUtil.slice(size * 3, encoding, size * 4);
            this.publicPoint = new Point(slice3, slice4);
            return;
        }
        throw new IllegalArgumentException("private key encoding does not match parameters");
    }
}
