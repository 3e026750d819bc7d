/*
 * Matches key presses against registered key sequences, each filed under an id. For every sequence
 * it keeps a count of how many of its leading keys the latest presses form. consumeEvent either
 * advances that count or falls back to a shorter prefix. On a full match it resets the count and
 * calls the sequence's callback with its id.
 */
package tv.caldelio.threeready.ui.generic.activity.helper;

import android.util.SparseArray;
import android.view.KeyEvent;

/**
 * Watches the key presses and reports when the last presses form a registered key sequence.
 */
public class KeySniffer {

    public interface Callback {
        void onMatch(int id);
    }

    private static final class Sequence {
        final Callback callback;
        final int[] keyCodes;
        /**
         * Length of the prefix of keyCodes that ends at the latest press; between events it is
         * always below keyCodes.length.
         */
        int matched;

        Sequence(Callback callback, int[] keyCodes) {
            this.callback = callback;
            this.keyCodes = keyCodes;
        }
    }

    private final SparseArray<Sequence> mSequences = new SparseArray<>();

    public void registerSequence(int id, Callback callback, int... keyCodes) {
        mSequences.put(id, new Sequence(callback, keyCodes));
    }

    public void unregisterSequence(int id) {
        mSequences.remove(id);
    }

    /**
     * Counts each key press (the first down event of a key); other events are ignored.
     */
    public void consumeEvent(KeyEvent event) {
        // A held key sends repeated down events with a rising repeat count, so only the first one
        // counts as a press.
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
            return;
        }

        int keyCode = event.getKeyCode();
        for (int i = 0; i < mSequences.size(); i++) {
            Sequence sequence = mSequences.valueAt(i);
            if (sequence.keyCodes[sequence.matched] == keyCode) {
                sequence.matched++;
            } else {
                // The latest presses may still form the start of the sequence.
                sequence.matched = longestRestart(sequence.keyCodes, sequence.matched, keyCode);
            }

            if (sequence.matched == sequence.keyCodes.length) {
                // The count restarts from zero rather than from an overlap, so the next match
                // needs the whole sequence again.
                sequence.matched = 0;
                sequence.callback.onMatch(mSequences.keyAt(i));
            }
        }
    }

    private static int longestRestart(int[] keyCodes, int matched, int keyCode) {
        // Tries the longest prefix first. Take sequence 1,1,2 with matched 2 and a new press of 1:
        // len 2 ends in 1, and keyCodes[0] equals keyCodes[1], so the result is 2 and a following
        // press of 2 completes the match.
        for (int len = matched; len > 0; len--) {
            if (keyCodes[len - 1] != keyCode) {
                continue;
            }
            int j = 0;
            while (j < len - 1 && keyCodes[j] == keyCodes[matched + 1 - len + j]) {
                j++;
            }
            if (j == len - 1) {
                return len;
            }
        }
        return 0;
    }
}
