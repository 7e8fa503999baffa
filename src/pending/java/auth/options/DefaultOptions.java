/*
 * Options type with no fields: a shared DEFAULT instance, an equals that reads no instance state
 * and a constant hash code.
 */
package auth.options;

import api.ClientApi.ApiOptions;
import internal.ObjectsUtil;

import java.util.Arrays;

public final class DefaultOptions implements ApiOptions {
    /**
     * The int argument of this constructor is ignored, so DEFAULT is built the same way as any
     * other instance.
     */
    public static final DefaultOptions DEFAULT = new DefaultOptions(0);

    public DefaultOptions() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof DefaultOptions)) return false;

        // The checks compare only constants, so the result is the same for every pair of
        // instances.
        return ObjectsUtil.equal(null, null) && ObjectsUtil.equal(null, null) && ObjectsUtil.equal(null, null) && ObjectsUtil.equal(null, null) && ObjectsUtil.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash is computed from a fixed array, giving every instance the same value, which
        // stays consistent with equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }

    public DefaultOptions(int i) {
    }
}
