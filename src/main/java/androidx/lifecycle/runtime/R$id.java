package androidx.lifecycle.runtime;

/**
 * Holds resource ID constants for this library.
 */
public final class R$id
{
    /**
     * Static final int, so callers compiled against this inline the value.
     */
    public final static int view_tree_lifecycle_owner = 0x7f0b050e;
}
