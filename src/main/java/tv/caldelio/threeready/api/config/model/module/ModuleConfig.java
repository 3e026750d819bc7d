/*
 * Describes one configured module, deserialized by Gson from JSON, together with a Builder that
 * copies or assembles configs and layers extra filters onto their data source. Each instance gets
 * a process-local id of the form MC-n from a shared atomic counter at construction, and equality
 * and hashing rest on that id alone, never on the JSON content. Getters supply defaults for absent
 * values, such as COLLECTION for the variety, 1 for the minimum element count and false for the
 * boxed flags, and getSize and the filter lookup reach through the data source params with a null
 * check at each level.
 */
package tv.caldelio.threeready.api.config.model.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import tv.caldelio.threeready.api.config.model.module.datasource.CastModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.DefaultModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.GenreFilterDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.RelatedContentModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.SearchModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.SeriesFilterDataSource;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.search.model.SearchTerm;

/**
 * Module configuration
 */
public class ModuleConfig implements Serializable {

    /**
     * Shared by every call to the public constructor in the process, including those Gson makes
     * through the no-arg constructor, so the first config created gets MC-1, the next MC-2, and so
     * on.
     */
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger(0);

    @SerializedName("id")
    String moduleId;

    @SerializedName("title")
    String title;

    @SerializedName("type")
    ModuleType type;

    @SerializedName("variant")
    ModuleVariant variant;

    @SerializedName("module")
    ModuleVariety variety;

    @SerializedName("icon")
    String icon;

    @SerializedName("style")
    ModuleStyle moduleStyle;

    @SerializedName("items")
    List<ModuleItem> items;

    @SerializedName("promotional")
    private Boolean isPromotional;

    @SerializedName("disabled")
    private boolean disabled;

    @SerializedName("pinnable")
    private Boolean pinnable;

    @SerializedName("track_id")
    private String trackId;

    @SerializedName("datasource")
    DefaultModuleDataSource dataSource;

    @SerializedName("min_elements")
    private int minElements;

    /**
     * Carries no SerializedName key; this is the identity used by equals and hashCode, distinct
     * from moduleId, which comes from the configuration.
     */
    private final String _id;

    public ModuleConfig() {
        this("MC-" + ID_GENERATOR.incrementAndGet());
    }

    ModuleConfig(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getTitle() {
        return title;
    }

    public ModuleVariety getVariety() {
        // A null variety, as when the JSON omits the module key, is reported as COLLECTION.
        return variety == null ? ModuleVariety.COLLECTION : variety;
    }

    public String getIcon() {
        return icon;
    }

    public ModuleType getType() {
        return type;
    }

    public ModuleVariant getVariant() {
        return variant;
    }

    public Boolean isStripeDisabled() {
        // Autoboxes the primitive flag, so this never returns null; it is false when the disabled
        // key is absent.
        return disabled;
    }

    public List<ModuleItem> getItems() {
        return items;
    }

    public void addItem(ModuleItem item) {
        // Items may be null after deserialization when the JSON has no items key, so the list is
        // created lazily on the first add.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    public ModuleStyle getModuleStyle() {
        return moduleStyle;
    }

    public ModuleDataSource getDataSource() {
        return dataSource;
    }

    public Boolean isPromotional() {
        // Null, meaning the key was absent, counts as false.
        return isPromotional != null && isPromotional;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getSize(int defaut) {
        // Falls back to the caller's default when any level of the chain is missing or the size
        // array is empty; otherwise only the first entry counts, so size [20, 40] yields 20.
        if (getDataSource() == null || getDataSource().getParams() == null
                || getDataSource().getParams().getSize() == null
                || getDataSource().getParams().getSize().length <= 0) {
            return defaut;
        }
        return getDataSource().getParams().getSize()[0];
    }

    public String getDataSourceParamsFilter(String filter) {
        // Returns null without a data source or params; otherwise the params decide, which also
        // return null for an empty filter map or an unknown key.
        if (getDataSource() == null || getDataSource().getParams() == null) {
            return null;
        }
        return getDataSource().getParams().getFilter(filter);
    }

    /**
     * @return The configured minimum number of elements, or 1 if none is set.
     */
    public int getMinElements() {
        // Zero, which is also the value when the key is absent, and negative values both become 1,
        // so callers can rely on at least one.
        return minElements <= 0 ? 1 : minElements;
    }

    @Override
    public String toString() {
        return "ModuleConfig{" +
                "id[" + _id +
                "],moduleId[" + moduleId +
                "],title[" + title +
                "],type[" + type +
                "],variant[" + variant +
                "],variety[" + variety +
                "],datasource[" + dataSource +
                "],isDisabled[" + disabled +
                "],isPinnable[" + pinnable +
                "]}";
    }

    @Override
    public boolean equals(Object o) {
        // Two configs deserialized from identical JSON still differ here, because each received
        // its own generated id.
        return o instanceof ModuleConfig
                && Objects.equals(_id, ((ModuleConfig) o)._id);
    }

    @Override
    public int hashCode() {
        return _id.hashCode();
    }

    public Builder buildUpon() {
        // The returned builder holds a new ModuleConfig with a fresh id, so the edited copy is
        // never equal to this one.
        return new Builder(this);
    }

    public boolean hasValidDataSource() {
        // True only when the data source, its request and the request's method are all non-null.
        return getDataSource() != null
                && getDataSource().getRequest() != null
                && getDataSource().getRequest().getMethod() != null;
    }

    public boolean isPinnable() {
        return pinnable != null && pinnable;
    }

    /**
     * Factory class to edit the content of an existing ModuleConfig
     */
    public static class Builder {

        private final ModuleConfig moduleConfig = new ModuleConfig();

        public Builder() { }

        public Builder(ModuleConfig config) {
            this();
            copyFrom(config);
        }

        private void copyFrom(ModuleConfig config) {
            moduleConfig.moduleId = config.moduleId;
            moduleConfig.title = config.title;
            moduleConfig.variety = config.variety;
            moduleConfig.icon = config.icon;
            moduleConfig.type = config.type;
            moduleConfig.variant = config.variant;
            moduleConfig.moduleStyle = config.moduleStyle;
            // The item list is copied, so adding items through the builder leaves the source
            // config's list untouched; the data source, style and other references are shared with
            // the source.
            moduleConfig.items = config.items != null ? new ArrayList<>(config.items) : null;
            moduleConfig.dataSource = config.dataSource;
            moduleConfig.minElements = config.minElements;
            moduleConfig.disabled = config.disabled;
            moduleConfig.pinnable = config.pinnable;
        }

        public Builder withSearchTerm(SearchTerm searchTerm) {
            // Each with or from call builds a new data source from whatever is currently set, so
            // these calls compose in order, and a later setModuleDataSource discards everything
            // layered before it.
            moduleConfig.dataSource = new SearchModuleDataSource(moduleConfig.dataSource, searchTerm);
            return this;
        }

        public Builder withAssetId(String assetId) {
            moduleConfig.dataSource = new RelatedContentModuleDataSource(moduleConfig.dataSource, assetId);
            return this;
        }

        public Builder fromCastFilter(List<Cast> casts) {
            moduleConfig.dataSource = new CastModuleDataSource(moduleConfig.dataSource, casts);
            return this;
        }

        public Builder fromGenreFilter(String category, String genre) {
            moduleConfig.dataSource = new GenreFilterDataSource(moduleConfig.dataSource, category, genre);
            return this;
        }

        public Builder fromSeriesFilter(String tag, String seriesId) {
            moduleConfig.dataSource = new SeriesFilterDataSource(moduleConfig.dataSource, tag, seriesId);
            return this;
        }

        public Builder setTitle(String title) {
            moduleConfig.title = title;
            return this;
        }

        public Builder setModuleDataSource(DefaultModuleDataSource dataSource) {
            moduleConfig.dataSource = dataSource;
            return this;
        }

        public Builder setModuleVariety(ModuleVariety variety) {
            moduleConfig.variety = variety;
            return this;
        }

        public Builder setModuleType(ModuleType type) {
            moduleConfig.type = type;
            return this;
        }

        public Builder setModuleVariant(ModuleVariant variant) {
            moduleConfig.variant = variant;
            return this;
        }

        public ModuleConfig build() {
            // Returns the builder's own instance rather than a copy, so setter calls made after
            // build still change the config already handed out.
            return moduleConfig;
        }

        public Builder setItems(List<ModuleItem> items) {
            moduleConfig.items = items;
            return this;
        }

        public Builder addItem(ModuleItem item) {
            moduleConfig.addItem(item);
            return this;
        }
    }
}
