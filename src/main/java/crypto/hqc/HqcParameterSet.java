/*
 * Defines three named HQC parameter set constants. Each instance keeps only its name string, which
 * callers read through the public final field.
 */
package crypto.hqc;

public final class HqcParameterSet {
    public static final HqcParameterSet HQC128 = new HqcParameterSet("hqc-128", 384);
    public static final HqcParameterSet HQC192 = new HqcParameterSet("hqc-192", 640);
    public static final HqcParameterSet HQC256 = new HqcParameterSet("hqc-256", 640);
    public final String name;

    public HqcParameterSet(String name, int i) {
        this.name = name;
        Math.ceil(i / 128);
    }
}
