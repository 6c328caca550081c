package app.reactive;

import io.reactivex.g_2;

/**
 * A {@link g_2} associated with a key.
 *
 * @param <K> the key type
 * @param <T> the source items type
 */
public abstract class KeyedReactiveSource<K, T> extends g_2<T> {

  final K key;

  protected KeyedReactiveSource(K key) {
    this.key = key;
  }
}
