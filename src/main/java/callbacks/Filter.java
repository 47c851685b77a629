package callbacks;

import ta.g_2;

public interface Filter<T> extends g_2<T> {

  /**
   * Returns true when the given message passes this filter.
   */
  boolean matches(T message);

}
