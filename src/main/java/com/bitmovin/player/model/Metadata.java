/*
 * Pairs a start time with an array of metadata entries and gives both value equality. The
 * constructor copies the list into a new array, using an empty one for null, and equals and
 * hashCode read the same two fields.
 */
package com.bitmovin.player.model;

import java.util.Arrays;
import java.util.List;

public class Metadata {

  /** A metadata entry. */
  public interface Entry {

  }

  private final double startTime;
  private Entry[] entries;

  /**
   * @param entries The metadata entries.
   */
  public Metadata(List<? extends Entry> entries, double startTime) {
    this.startTime = startTime;

    if(entries != null) {
      this.entries = new Entry[entries.size()];
      entries.toArray(this.entries);
    } else {
      this.entries = new Entry[0];
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Metadata)) {
      return false;
    }
    Metadata other = (Metadata) obj;
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
    return Double.compare(other.startTime, startTime) == 0 && Arrays.equals(entries, other.entries);

  }

  @Override
  public int hashCode() {
    int result = Double.valueOf(this.startTime).hashCode();
    result = 31 * result + Arrays.hashCode(entries);
    return result;
  }
}
