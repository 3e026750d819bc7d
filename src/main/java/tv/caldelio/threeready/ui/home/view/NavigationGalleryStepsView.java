package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.ui.R;

/**
 * Display gallery steps as dots.
 * Can display up to 5 steps.
 * <p/>
 * With fewer than 5 items each position has its own dot.
 * With 5 or more items the first two and the last two positions have their own dots,
 * every other position enables the middle dot.
 */
public class NavigationGalleryStepsView extends LinearLayout {

    /**
     * Dots used for the current number of items.
     **/
    private final List<View> views = new ArrayList<>();

    /**
     * Number of gallery items, can be bigger than the number of dots.
     **/
    private int numberOfItems = 0;

    /**
     * Item index wrapped into 0..numberOfItems-1.
     */
    private int currentPosition = 0;

    public NavigationGalleryStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The inflated layout must contain views with ids gallery_step_1 to gallery_step_5; they
        // are looked up by name.
        LayoutInflater.from(getContext()).inflate(R.layout.gallery_steps, this, true);
    }

    /**
     * Set the number of gallery items and show or hide the dots accordingly.
     *
     * @param number The number of gallery items.
     */
    public void addItemNumber(int number) {
        // With 0 or 1 items all dots are hidden.
        this.numberOfItems = number;
        if (numberOfItems > 1) {
            addViews(number);
        } else {
            hideViews();
        }
    }

    public void moveToPosition(int newPosition) {
        if (newPosition < 0 || numberOfItems == 0) {
            return;
        }
        // Wraps larger positions; with 7 items, position 9 becomes 2.
        currentPosition = newPosition % numberOfItems;
        activateNeededPosition();
    }

    /**
     * Used to display number of views and to set the first view as enabled
     *
     * @param numberOfViews The number of dots to display.
     */
    private void addViews(int numberOfViews) {
        // Clear previous states of the views.
        views.clear();

        // There are always exactly 5 dots. Those past numberOfViews are hidden and left out of
        // views, so a count above 5 still uses all 5.
        for (int i = 0; i < 5; i++) {
            int id = getResources().getIdentifier("gallery_step_" + (i + 1), "id", getContext().getPackageName());
            View dot = findViewById(id);
            dot.setEnabled(i == 0);

            if (i < numberOfViews) {
                views.add(dot);
                dot.setVisibility(VISIBLE);
            } else {
                dot.setVisibility(INVISIBLE);
            }

        }
    }

    /**
     * Hide all views;
     */
    private void hideViews() {
        for (int i = 0; i < 5; i++) {
            int id = getResources().getIdentifier("gallery_step_" + (i + 1), "id", getContext().getPackageName());
            View dot = findViewById(id);
            dot.setVisibility(INVISIBLE);

        }
    }

    /**
     * Decides what is the position that should be set as enable in all located views
     */
    private void activateNeededPosition() {
        // Empty until addItemNumber() is called with more than one item.
        if (views.size() == 0) {
            return;
        }

        int position;
        // Mapping with 8 items: positions 0 and 1 use dots 0 and 1, positions 2 to 5 use dot 2,
        // position 6 uses 8-6+1=3, and 7 uses dot 4. With exactly 5 items it maps one to one.
        if (views.size() < 5) {
            position = currentPosition;
        } else {
            if (currentPosition < 2) {
                position = currentPosition;
            } else if (currentPosition == numberOfItems - 1) {
                position = 4;
            } else if (currentPosition > numberOfItems - 1 - 2) {
                position = numberOfItems - currentPosition + 1;
            } else {
                position = 2;
            }
        }

        for (int i = 0; i < views.size(); i++) {
            views.get(i).setEnabled(i == position);
        }
    }

}
