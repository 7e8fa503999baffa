/*
 * Captures a generic type at runtime, keeping its canonical form, its raw class and a precomputed
 * hash. The no-argument constructor reads the type argument from an anonymous subclass such as new
 * TypeToken<List<String>>(){}, and throws when the subclass gives none. Equality compares the
 * canonical types through TypeUtils.
 */
package app.reflect;

import app.types.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    public final Class<? super T> rawType;
    public final Type type;
    public final int typeHash;

    public TypeToken(Type type) {
        // getClass makes a null type throw NullPointerException before canonicalizing.
        type.getClass();
        type = TypeUtils.canonicalize(type);
        this.type = type;
        this.rawType = (Class<? super T>) TypeUtils.getRawType(type);
        // The hash is computed once; it must agree with TypeUtils.equal for equals and hashCode to
        // stay consistent.
        this.typeHash = type.hashCode();
    }

    public TypeToken() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }

        this.type = TypeUtils.canonicalize(((ParameterizedType) superClass).getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.typeHash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof TypeToken) {
            Type type2 = ((TypeToken<?>) o).type;
            if (TypeUtils.equal(this.type, type2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.typeHash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(type);
    }
}
