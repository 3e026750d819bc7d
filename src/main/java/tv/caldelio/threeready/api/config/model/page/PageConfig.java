/*
 * Holds one page of the configuration, read by Gson from JSON, including its ordered list of
 * modules. The query methods scan that list to find a module by type or by id, to return the last
 * module, or to test whether the first module opens a dynamic page. buildUpon copies field
 * references into a new Builder, so the new page shares its modules and subpages lists with the
 * source until setModules replaces the list. addModule on such a builder therefore appends to the
 * source page's list as well.
 */
package tv.caldelio.threeready.api.config.model.page;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.config.model.generic.BrandedLayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleType;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.log.Log;

/**
 * Holds information about a page.
 */
public class PageConfig implements Serializable {

    /**
     * Log tag used by print.
     */
    private static final String TAG = PageConfig.class.getCanonicalName();

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private PageType type;

    @SerializedName("parent")
    private String parent;

    /**
     * Stays null when the key is absent; findModule, print and getLastModule check for this before
     * reading the list.
     */
    @SerializedName("modules")
    private List<ModuleConfig> modules;

    @SerializedName("subpages")
    private List<String> subpages;

    @SerializedName("hint")
    private String hint;

    @SerializedName("layout_config")
    private BrandedLayoutConfig layoutConfig;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public PageType getType() {
        return type;
    }

    public String getParent() {
        return parent;
    }

    public List<ModuleConfig> getModules() {
        return modules;
    }

    public List<String> getSubpages() {
        return subpages;
    }

    public String getHint() {
        return hint;
    }

    public BrandedLayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    /**
     * @return True if the page is for starting a dynamic page(eg. category detail page)
     */
    public boolean isDynamicPage() {
        // A page with a null or empty module list is never dynamic.
        if (getModules() == null || getModules().isEmpty()) {
            return false;
        }

        // Only the first module decides: the page is dynamic when that module's data source
        // request method equals "category_detail" ignoring case, e.g. "Category_Detail".
        ModuleConfig moduleConfig = getModules().get(0);
        return moduleConfig.getDataSource() != null
                && moduleConfig.getDataSource().getRequest() != null
                && moduleConfig.getDataSource().getRequest().getMethod().equalsIgnoreCase("category_detail");
    }

    /**
     * Returns the first module in list order whose type equals moduleType, skipping modules with a
     * null type, and returns null when nothing matches or the list is null.
     */
    public ModuleConfig findModule(ModuleType moduleType) {
        if (modules != null) {
            for (int i = 0; i < modules.size(); i++) {
                if (modules.get(i).getType() != null && modules.get(i).getType().equals(moduleType)) {
                    return modules.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Compares each module's id against moduleId and returns the first match, or null.
     */
    public ModuleConfig findModule(String moduleId) {
        if (modules != null) {
            for (int i = 0; i < modules.size(); i++) {
                if (modules.get(i).getModuleId().equals(moduleId)) {
                    return modules.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Writes the page id, title, type and each module's title and type to the debug log on one
     * line; a null module list is replaced by an empty one, so the loop runs zero times.
     */
    public void print() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" id:").append(id);
        stringBuffer.append("; title:").append(title);
        stringBuffer.append("; type:").append(type);
        stringBuffer.append("; modules:");
        for (ModuleConfig moduleConfig : modules != null ? modules : new ArrayList<ModuleConfig>()) {
            stringBuffer.append(" {")
                    .append(moduleConfig.getTitle())
                    .append(" ; ")
                    .append(moduleConfig.getType())
                    .append("}");
        }
        Log.d(TAG, stringBuffer.toString());
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    public boolean hasModules() {
        return !ArrayUtils.isEmpty(getModules());
    }

    /**
     * CollectionUtils.isEmpty is true for null or empty lists, so this returns null instead of
     * throwing; with three modules it returns index 2.
     */
    public ModuleConfig getLastModule() {
        if (CollectionUtils.isEmpty(modules)) {
            return null;
        }

        return modules.get(modules.size() - 1);
    }

    public static class Builder {
        PageConfig pageConfig;

        public Builder() {
            pageConfig = new PageConfig();
        }

        /**
         * Copies references, not contents: the lists are the same objects the source page holds.
         */
        public Builder(PageConfig pageConfig) {
            this();
            this.pageConfig.id = pageConfig.getId();
            this.pageConfig.modules = pageConfig.getModules();
            this.pageConfig.title = pageConfig.getTitle();
            this.pageConfig.type = pageConfig.getType();
            this.pageConfig.parent = pageConfig.getParent();
            this.pageConfig.subpages = pageConfig.getSubpages();
            this.pageConfig.hint = pageConfig.getHint();
            this.pageConfig.layoutConfig = pageConfig.getLayoutConfig();
        }

        public Builder setTitle(String title) {
            pageConfig.title = title;
            return this;
        }

        /**
         * Creates the list on first use; on a builder made by buildUpon with an existing list, it
         * appends to the list the source page shares.
         */
        public Builder addModule(ModuleConfig moduleConfig) {
            if (pageConfig.modules == null) {
                pageConfig.modules = new ArrayList<>();
            }

            pageConfig.modules.add(moduleConfig);
            return this;
        }

        /**
         * Copies moduleConfigs into a fresh list, so later changes to the caller's list do not
         * reach the page; a null argument makes addAll throw NullPointerException.
         */
        public Builder setModules(List<ModuleConfig> moduleConfigs) {
            pageConfig.modules = new ArrayList<>();
            pageConfig.modules.addAll(moduleConfigs);
            return this;
        }

        /**
         * Returns the instance the builder has been filling, so setters called afterwards still
         * change it.
         */
        public PageConfig build() {
            return pageConfig;
        }
    }
}
