package app.reactive;

import functions.Callback;
import io.reactivex.disposables.b_2;
import io.reactivex.g_2;

/**
 * Abstract {@link g_2} whose subscription hook is left to subclasses.
 *
 * @param <T> the source items type
 */
public abstract class ReactiveSource<T> extends g_2<T> {

  public abstract void subscribeTo(Callback<? super b_2> observer);
}
