package callbacks;

import fc.c_2;

/**
 * Combines cb.f_2 and c_2 into one type and adds no members.
 */
public interface CompositeCallback<T>
    extends
        cb.f_2<T>,
        c_2 {}
