/*
 * A FlowableSubscriber that also offers a per-message matches test.
 */
package callbacks;

import io.reactivex.FlowableSubscriber;

public interface Filter<T> extends FlowableSubscriber<T> {

  boolean matches(T message);

}
