package app.reactive;

import io.reactivex.Observable;

/**
 * A {@link Observable} associated with a key.
 *
 * @param <K> the key type
 * @param <T> the source items type
 */
public abstract class KeyedReactiveSource<K, T> extends Observable<T> {

  final K key;

  protected KeyedReactiveSource(K key) {
    this.key = key;
  }
}
