package callbacks;

import ta.d_2;

public interface SourceProvider<T> {

  /**
   * Returns the d_2 source, typed to T, that this provider exposes.
   */
  d_2<T> getSource();

}
