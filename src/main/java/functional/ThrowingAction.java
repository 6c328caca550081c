/*
 * Parameterless action whose body may throw any checked exception.
 */
package functional;

public interface ThrowingAction {
    void execute() throws Exception;
}
