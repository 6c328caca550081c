package functional;

/** {@link java.util.function.Predicate} compatible Predicate which can throw checked exceptions. */
public interface ThrowingPredicate<T> {

    /**
     * Returns whether the argument satisfies the condition; may throw checked exceptions.
     */
    boolean test(T t) throws Exception;
}
