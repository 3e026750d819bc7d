package tv.caldelio.threeready.ui.generic.presenter;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import tv.caldelio.threeready.api.generic.helper.LogTag;

/**
 * Presenter selector that is able to find interface mappings.
 */
public class InterfacePresenterSelector extends PresenterSelector {

    private static final String TAG = LogTag.makeTag(InterfacePresenterSelector.class);

    private final List<Presenter> presenters;
    /**
     * Values are either a Presenter or a PresenterSelector. Resolved concrete classes are also
     * cached here.
     */
    private final HashMap<Class<?>, Object> classMap;

    public InterfacePresenterSelector() {
        presenters = new ArrayList<>();
        classMap = new HashMap<>();
    }

    /**
     * Add a presenter to the selector based on item class.
     * Overrides class based presenter for the same class.
     *
     * @param itemClass Item mapping class for the presenter.
     * @param presenter Presenter for the item class.
     * @return The presenter selector.
     */
    public InterfacePresenterSelector addClassPresenter(Class<?> itemClass, Presenter presenter) {
        // A repeated class replaces its mapping. The presenter list keeps first-add order with no
        // duplicates and never drops a replaced presenter.
        classMap.put(itemClass, presenter);
        if (!presenters.contains(presenter)) {
            presenters.add(presenter);
        }
        return this;
    }

    /**
     * Add a presenter selector to the item class.
     * Overrides class based presenter selector for the same class.
     *
     * @param itemClass        Item mapping class for the selector.
     * @param presenterSelector Sub selector for the items.
     * @return The presenter selector.
     */
    public InterfacePresenterSelector addClassPresenterSelector(Class<?> itemClass, PresenterSelector presenterSelector) {
        classMap.put(itemClass, presenterSelector);
        // The sub-selector's presenters are copied now. Presenters it gains later are not reported
        // by getPresenters.
        for (Presenter p : presenterSelector.getPresenters()) {
            if (!presenters.contains(p)) {
                presenters.add(p);
            }
        }
        return this;
    }

    /**
     * Find first presenter matching the classes super classes/interfaces mapped for presentation mapping.
     * @param item The item for which we need to get the presenter.
     * @return The presenter matching the class item (itself or in higher order classes)
     * */
    @Override
    public Presenter getPresenter(Object item) {
        // A null item has no presenter.
        if (item == null) {
            return null;
        }

        Class<?> itemClass = item.getClass();
        Object matchObject = classMap.get(itemClass);
        // Search order is the class, then its superclass chain up to Object, then interfaces
        // breadth-first. A mapping on any superclass, including Object, therefore wins over an
        // interface mapping.
        if (matchObject == null) {
            // Create a list of classes to search for a presenter mapping
            // List the classes and all of its parent classes as well.
            List<Class<?>> searchClasses = new ArrayList<>();
            Class<?> interfaceClass = itemClass;
            do {
                searchClasses.add(interfaceClass);
                interfaceClass = interfaceClass.getSuperclass();
            } while (interfaceClass != null);


            // Expand interfaces as classes to search for.
            // Increment the counter for each element iterated.
            int i = 0;
            // The list grows while being walked. Interface hierarchies cannot cycle, so the loop
            // ends; repeated interfaces are only checked again.
            do {
                if (searchClasses.get(i) != null) {
                    searchClasses.addAll(Arrays.asList(searchClasses.get(i).getInterfaces()));
                }
                i++;
            }
            while (searchClasses.size() > i);

            // Find first presenter mapping
            for (Class<?> clazz : searchClasses) {
                matchObject = classMap.get(clazz);
                if (matchObject != null) {
                    // Check if match is a presenter class or a subclass.
                    if (matchObject instanceof PresenterSelector) {
                        // A selector that returns null for this item does not end the search;
                        // later classes are still tried.
                        Presenter presenter = ((PresenterSelector) matchObject).getPresenter(item);
                        if (presenter != null) {
                            // The selector itself is cached, not its result, so later items of
                            // this class are still resolved per item.
                            classMap.put(itemClass, matchObject);
                            return presenter;
                        }
                    } else {
                        // Once cached, a concrete class keeps this mapping even if a closer
                        // interface mapping is added later.
                        classMap.put(itemClass, matchObject);
                        return (Presenter) matchObject;
                    }
                }
            }
        }
        else if(matchObject instanceof PresenterSelector) {
            return ((PresenterSelector) matchObject).getPresenter(item);
        }

        return (Presenter) matchObject;
    }

    @Override
    public Presenter[] getPresenters() {
        // Presenters are returned in first-registration order.
        return presenters.toArray(new Presenter[presenters.size()]);
    }
}
