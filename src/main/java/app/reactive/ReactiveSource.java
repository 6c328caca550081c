package app.reactive;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

/**
 * Abstract {@link Observable} whose subscription hook is left to subclasses.
 *
 * @param <T> the source items type
 */
public abstract class ReactiveSource<T> extends Observable<T> {

  public abstract void subscribeTo(Consumer<? super Disposable> observer);
}
