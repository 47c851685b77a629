package callbacks;

import io.reactivex.Observable;

public interface ValueProvider<T> {

  /**
   * Returns the Observable value, typed to T, that this provider exposes.
   */
  Observable<T> getValue();

}
