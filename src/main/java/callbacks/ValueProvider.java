package callbacks;

import ta.l_2;

public interface ValueProvider<T> {

  /**
   * Returns the l_2 value, typed to T, that this provider exposes.
   */
  l_2<T> getValue();

}
