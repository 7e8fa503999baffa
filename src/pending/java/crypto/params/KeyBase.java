/*
 * Base key type holding its key parameters; PrivateKeyParams passes true to the superclass and
 * PublicKeyParams passes false.
 */
package crypto.params;

import crypto.AsymmetricKeyParameter;

public class KeyBase extends AsymmetricKeyParameter {
    public final KeyParameters params;

    public KeyBase(boolean isPrivate, KeyParameters params) {
        super(isPrivate);
        this.params = params;
    }
}
