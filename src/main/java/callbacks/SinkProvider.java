package callbacks;

import io.reactivex.Maybe;

public interface SinkProvider<T> {

  /**
   * Returns the Maybe sink, typed to T, that this provider exposes.
   */
  Maybe<T> getSink();

}
