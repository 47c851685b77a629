package collections;

import java.util.Iterator;

import zb.a_2;

/**
 * Lets a cc.a_2 be used wherever an Iterable, such as for-each, is expected.
 */
public final class IterableWrapper
    implements Iterable<Object>, a_2 {

  public final cc.a_2 source;

  public IterableWrapper(final cc.a_2 source) {
    this.source = source;
  }

  @Override
  public Iterator<Object> iterator() {
    return IterableWrapper.this.source.iterator();
  }
}
