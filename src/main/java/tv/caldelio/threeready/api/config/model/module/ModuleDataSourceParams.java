/*
 * Holds the filter map, sort entries, page sizes and optional search term that parameterize a
 * module's data source, parsed from JSON or assembled with the Builder. Lookup helpers turn one
 * key into its value or into a comma-split list, returning null rather than an empty result when
 * nothing matches.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.search.model.SearchTerm;

/**
 * Pojo for the module datasource parameters.
 */
public class ModuleDataSourceParams implements Serializable {

    @JsonAdapter(ModuleDataSourceFilterJsonAdapter.class)
    @SerializedName("filter")
    private Map<String, String> filter;

    @SerializedName("order")
    private String[] sort;

    @SerializedName("size")
    private int[] size;

    private SearchTerm term;

    /**
     * Construct empty params.
     */
    public ModuleDataSourceParams() {
    }

    public static ModuleDataSourceParams getEmptyModuleDataSourceParams() {
        // A new map per call, so callers that fill it in never share state.
        return new ModuleDataSourceParams(new HashMap<>());
    }

    /**
     * Construct params with the provided filters.
     *
     * @param filter The filters which should be set for the module.
     */
    public ModuleDataSourceParams(Map<String, String> filter) {
        this.filter = filter;
    }

    public Map<String, String> getFilter() {
        return filter;
    }

    public int[] getSize() {
        return size;
    }

    public String[] getSort() {
        return sort;
    }

    public SearchTerm getSearchTerm() {
        return term;
    }

    public void setSearchTerm(SearchTerm searchTerm) {
        this.term = searchTerm;
    }

    public String getFilter(String filter) {
        // Null for a missing or empty map; otherwise the map lookup, which is also null for an
        // unknown key.
        if (this.filter == null || this.filter.size() == 0) {
            return null;
        }
        return this.filter.get(filter);
    }

    public String getSort(String sort) {
        if (this.sort == null || this.sort.length == 0) {
            return null;
        }

        // Entries take the form key[value]; for sort ["date[desc]", "title[asc]"],
        // getSort("title") matches the second entry and returns asc. The key must be followed
        // directly by a bracket, so date does not match dates[x], and the first matching entry
        // wins.
        for(String value: this.sort) {
            if (value.startsWith(sort+ "[")) {
                int startIndex = value.indexOf('[');
                int endIndex = value.indexOf(']');
                if (endIndex != -1 && startIndex != -1) {
                    return value.substring(startIndex + 1, endIndex);
                }
            }
        }
        return null;
    }

    public List<String> getFilterList(String filter) {
        String filterListString = getFilter(filter);
        // Null or empty values give null rather than an empty list; otherwise the value is split
        // on commas, so "a,b" gives [a, b] in a fixed-size list backed by the split array.
        if (TextUtils.isEmpty(filterListString)) {
            return null;
        }
        return Arrays.asList(filterListString.split(","));
    }

    public List<String> getSortList(String sort) {
        // For the sort entry genre[drama,comedy], getSortList("genre") returns [drama, comedy].
        String sortListString = getSort(sort);
        if (TextUtils.isEmpty(sortListString)) {
            return null;
        }
        return Arrays.asList(sortListString.split(","));
    }

    @Override
    public String toString() {
        return "ModuleDataSourceParams{" +
                "filter=" + filter +
                ", sort=" + Arrays.toString(sort) +
                ", size=" + Arrays.toString(size) +
                ", term=" + term +
                '}';
    }

    /**
     * Factory class to create new params.
     */
    public static class Builder {

        private final ModuleDataSourceParams params = new ModuleDataSourceParams();

        public Builder setFilter(String filter, String value) {
            // Params made by the builder start with no filter map, so one is created on the first
            // filter.
            if (params.filter == null) {
                params.filter = new HashMap<>();
            }

            params.filter.put(filter, value);
            return this;
        }

        public Builder setSize(int[] size) {
            this.params.size = size;
            return this;
        }

        public ModuleDataSourceParams build() {
            // Returns the same instance each time, so later builder calls keep mutating it.
            return this.params;
        }
    }
}
