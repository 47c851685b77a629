package callbacks;

import ta.h_2;

public interface SinkProvider<T> {

  /**
   * Returns the h_2 sink, typed to T, that this provider exposes.
   */
  h_2<T> getSink();

}
