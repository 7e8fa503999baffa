/*
 * Holds one Boolean, Number or String JSON value. Its getters convert between these forms on
 * demand. Equality and hashing treat integral numbers by their long value, other numbers by their
 * double value, and everything else by the wrapped object's own equals.
 */
package app.serial;

import app.internal.LazyNumber;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

/**
 * Wrapper for primitive types (boolean, Number, String)
 */
public final class PrimitiveValue extends ValueNode {
    public final Serializable value;

    public PrimitiveValue(Boolean value) {
        // requireNonNull throws NullPointerException when given null.
        this.value = Objects.requireNonNull(value);
    }

    public PrimitiveValue(Number value) {
        this.value = Objects.requireNonNull(value);
    }

    public PrimitiveValue(String value) {
        this.value = Objects.requireNonNull(value);
    }

    public boolean getAsBoolean() {
        return value instanceof Boolean
                ? ((Boolean) value).booleanValue()
                : Boolean.parseBoolean(getAsString());
    }

    public Number getAsNumber() {
        // Strings are wrapped in a LazyNumber, and booleans fail the cast with ClassCastException.
        return value instanceof String
                ? new LazyNumber((String) value)
                : (Number) value;
    }

    public String getAsString() {
        return value instanceof Number ? getAsNumber().toString()
                : value instanceof Boolean ? ((Boolean) value).toString() : (String) value;
    }

    public static boolean isIntegral(PrimitiveValue primitive) {
        Serializable v = primitive.value;
        // Only BigInteger, Long, Integer, Short and Byte count as integral. Double, Float and
        // BigDecimal do not.
        return v instanceof Number &&
                (v instanceof BigInteger ||
                        v instanceof Long || v instanceof Integer
                        || v instanceof Short || v instanceof Byte);
    }

    @Override
    public int hashCode() {
        long hashCodeLong;
        if (value == null) {
            return 31;
        } else if (isIntegral(this)) {
            // Hashing integral values by their long value gives Integer 5 and Long 5 the same
            // hash, just as equals treats them as equal.
            hashCodeLong = getAsNumber().longValue();
        } else if (value instanceof Number) {
            hashCodeLong = Double.doubleToLongBits(getAsNumber().doubleValue());
        } else {
            return value.hashCode();
        }
        // The high 32 bits are folded into the low 32 bits before narrowing to int.
        return (int) (hashCodeLong ^ (hashCodeLong >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PrimitiveValue other = (PrimitiveValue) obj;
        Serializable thisValue = value;
        Serializable otherValue = other.value;
        if (thisValue == null) {
            return otherValue == null;
        }
        if (isIntegral(this) && isIntegral(other)) {
            // Integer 7 and Long 7 compare equal here because both widen to the same long.
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        if (thisValue instanceof Number && otherValue instanceof Number) {
            double a = getAsNumber().doubleValue();
            double b = other.getAsNumber().doubleValue();
            // NaN is treated as equal to NaN, unlike the == operator. Integer 1 and Double 1.0 are
            // equal by double value.
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }

        // Strings and booleans use their own equals, so the String "1" does not equal the Integer
        // 1.
        return thisValue.equals(otherValue);
    }



}
