/*
 * Boolean check that may throw any checked exception while being evaluated.
 */
package functional;

public interface ThrowingBooleanSupplier {
    boolean check() throws Exception;
}
