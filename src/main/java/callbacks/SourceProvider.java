package callbacks;

import io.reactivex.Flowable;

public interface SourceProvider<T> {

  /**
   * Returns the Flowable source, typed to T, that this provider exposes.
   */
  Flowable<T> getSource();

}
