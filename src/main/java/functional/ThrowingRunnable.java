/*
 * Runnable-style task whose run method may throw any checked exception.
 */
package functional;

public interface ThrowingRunnable {
    void run() throws Exception;
}
