package collections;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Lets a Sequence be used wherever an Iterable, such as for-each, is expected.
 */
public final class IterableWrapper
    implements Iterable<Object>, KMappedMarker {

  public final kotlin.sequences.Sequence source;

  public IterableWrapper(final kotlin.sequences.Sequence source) {
    this.source = source;
  }

  @Override
  public Iterator<Object> iterator() {
    return IterableWrapper.this.source.iterator();
  }
}
