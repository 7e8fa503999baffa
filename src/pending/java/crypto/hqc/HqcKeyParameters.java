/*
 * Base for HQC keys that stores either a parameter set or a key object in one untyped field,
 * depending on the constructor used. Each getter casts that field, so calling the getter that does
 * not match the constructor throws ClassCastException.
 */
package crypto.hqc;

public class HqcKeyParameters extends Gb.a_2 {
    public final Object name;

    public HqcKeyParameters(HqcParameterSet hqcParameterSet) {
        super(true);
        this.name = hqcParameterSet;
    }

    public HqcParameterSet getParameterSet() {
        return (HqcParameterSet) this.name;
    }

    public wc.c_2 getKey() {
        return (wc.c_2) this.name;
    }

    public HqcKeyParameters(boolean z, wc.c_2 key) {
        super(z);
        this.name = key;
        // A null key throws NullPointerException at construction.
        key.getClass();
    }
}
