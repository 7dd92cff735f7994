/*
 * Number that keeps its original decimal text and parses it only when a value is requested,
 * parsing again on every call. The text is also what toString returns.
 */
package app.core;

import java.math.BigDecimal;

public final class LazyNumber extends Number {
    private final String value;

    public LazyNumber(String str) {
        this.value = str;
    }

    @Override
    public final int intValue() {
        // Tries int, then long cut down to int, then BigDecimal. "3000000000" is too big for int,
        // parses as a long, and the cast keeps the low 32 bits, giving -1294967296. "1.5" fails
        // both and BigDecimal gives 1.
        try {
            return Integer.parseInt(this.value);
        } catch (NumberFormatException e) {
            try {
                return (int) Long.parseLong(this.value);
            } catch (NumberFormatException e2) {
                return new BigDecimal(this.value).intValue();
            }
        }
    }

    @Override
    public final long longValue() {
        try {
            return Long.parseLong(this.value);
        } catch (NumberFormatException e) {
            // Text with a fraction or exponent, such as "2e3", gets here and gives 2000.
            return new BigDecimal(this.value).longValue();
        }
    }

    @Override
    public final float floatValue() {
        return Float.parseFloat(this.value);
    }

    @Override
    public final double doubleValue() {
        return Double.parseDouble(this.value);
    }

    @Override
    public final String toString() {
        return this.value;
    }

    /**
     * Java serialization writes a BigDecimal in its place, so a deserialized value comes back as a
     * BigDecimal, not a LazyNumber.
     */
    private Object writeReplace() {
        return new BigDecimal(this.value);
    }
}
