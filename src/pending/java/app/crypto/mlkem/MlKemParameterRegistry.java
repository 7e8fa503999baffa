/*
 * Maps the three ML-KEM names to their parameter spec constants in a static table built once at
 * class load.
 */
package app.crypto.mlkem;

import app.kem.MlKemParameterSpecs;
import app.provider.KemDefaults;

import java.util.HashMap;

public final class MlKemParameterRegistry
{
    public static final HashMap parametersByName;

    static
    {
        parametersByName = new HashMap();

        // reading the field makes KemDefaults initialise first
        HashMap defaults = KemDefaults.PARAMETERS;
        // Keys are the exact names, so a lookup of "ml-kem-512" finds nothing.
        parametersByName.put("ML-KEM-512", MlKemParameterSpecs.ML_KEM_512);
        parametersByName.put("ML-KEM-768", MlKemParameterSpecs.ML_KEM_768);
        parametersByName.put("ML-KEM-1024", MlKemParameterSpecs.ML_KEM_1024);
    }
}
