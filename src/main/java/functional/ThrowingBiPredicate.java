package functional;

/** {@link java.util.function.BiPredicate} compatible Predicate which can throw checked exceptions. */
public interface ThrowingBiPredicate<T1, T2> {

    /**
     * Returns whether the two arguments satisfy the condition; may throw checked exceptions.
     */
    boolean test(T1 arg1, T2 arg2) throws Exception;
}
