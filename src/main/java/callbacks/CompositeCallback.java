package callbacks;

import org.reactivestreams.Subscription;

/**
 * Combines QueueFuseable and Subscription into one type and adds no members.
 */
public interface CompositeCallback<T>
    extends
        io.reactivex.internal.fuseable.QueueFuseable<T>,
        Subscription {}
