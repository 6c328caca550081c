package functional;

/** Function of three arguments which can throw checked exceptions. */
public interface ThrowingFunction3<T1,T2, T3, R> {

    /**
     * Maps three arguments to a result; may throw checked exceptions.
     */
    R apply(T1 t1, T2 t2, T3 t3) throws Exception;
}
