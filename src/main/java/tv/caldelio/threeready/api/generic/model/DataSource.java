package tv.caldelio.threeready.api.generic.model;

import java.util.List;

/**
 * Holds the elements of a listed page and the corresponding page informations.
 *
 */
public class DataSource<TItem> {
    /**
     * title, totalCount and items keep their defaults (null, 0, null) unless a constructor or
     * setter sets them.
     */
    private String title;
    /**
     * Count across all pages, while items holds only the current page. Constructors without it
     * leave it at 0.
     */
    private int totalCount;
    private List<TItem> items;

    /**
     * Constructor
     *
     * @param list The related list of items on the page.
     */
    public DataSource(List<TItem> list) {
        this.items = list;
    }

    /**
     * Constructor
     *
     * @param title The title of the page.
     * @param list  The related list of items on the page.
     */
    public DataSource(String title, List<TItem> list) {
        this.title = title;
        this.items = list;
    }

    /**
     * Constructor
     *
     * @param totalCount The total number of items.
     * @param list       The related list of items on the page.
     */
    public DataSource(int totalCount, List<TItem> list) {
        // Delegates so the list is set first; totalCount is then assigned on top.
        this(list);
        this.totalCount = totalCount;
    }

    /**
     * Constructor
     *
     * @param title The title of the page.
     * @param totalCount  The total number of items.
     * @param list        The related list of items on the page.
     */
    public DataSource(String title, int totalCount, List<TItem> list) {
        this(title, list);
        this.totalCount = totalCount;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the specific list of one page.
     *
     * @return The list of source elements.
     */
    public List<TItem> getList() {
        return items;
    }

    /**
     * Sets the list of elements.
     *
     * @param list The list of source elements.
     */
    public void setList(List<TItem> list) {
        this.items = list;
    }

    /**
     * Returns the total number of items on every pages.
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Sets the total number of items on every pages.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        // The itemCount label shows totalCount, not the size of the current list.
        return DataSource.class.getSimpleName() + "{" +
                "title[" + title + "]," +
                "itemCount[" + totalCount + "]," +
                "list[" + items + "]}";
    }
}
