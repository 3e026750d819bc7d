/*
 * Describes what should happen when a module item is chosen, such as opening a page, a menu tab,
 * an application, a deep link, an asset or a nested module. It is read from JSON by Gson and
 * passed between Android components as a Parcelable. The raw type string is turned into a
 * ModuleItemActionType on demand, and a Builder copies or assembles actions.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Module item action config
 */
public class ModuleItemAction implements Parcelable, Serializable {
    @SerializedName("type")
    String type;

    @SerializedName("page_id")
    String pageId;

    @SerializedName("package")
    String packageName;

    @SerializedName("deep_link")
    String deepLink;

    @SerializedName("action")
    String action;

    @SerializedName("uri")
    String uri;

    @SerializedName("menu_tab_id")
    String menuTabId;

    @SerializedName("extras")
    HashMap<String, String> extras;

    @SerializedName("module")
    ModuleConfig moduleConfig;

    @SerializedName("asset_id")
    String assetId;

    @SerializedName("asset_type")
    String assetType;

    public ModuleItemAction() { }

    /**
     * Reads the strings back in exactly the order writeToParcel writes them; adding or reordering
     * a field means changing both methods together, or later values land in the wrong fields.
     */
    protected ModuleItemAction(Parcel in) {
        type = in.readString();
        pageId = in.readString();
        packageName = in.readString();
        deepLink = in.readString();
        action = in.readString();
        uri = in.readString();
        menuTabId = in.readString();
        assetId = in.readString();
        assetType = in.readString();
    }

    public String getType() {
        return type;
    }

    public ModuleItemActionType getActionType() {
        // Parsed on each call rather than stored; an unknown or null type yields UNDEFINED.
        return ModuleItemActionType.from(type);
    }

    public String getPageId() {
        return pageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUri() {
        return uri;
    }

    public String getAction() {
        return action;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public ModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public String getMenuTabId() {
        return menuTabId;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getAssetId() {
        return assetId;
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(pageId);
        dest.writeString(packageName);
        dest.writeString(deepLink);
        dest.writeString(action);
        dest.writeString(uri);
        dest.writeString(menuTabId);
        dest.writeString(assetId);
        dest.writeString(assetType);
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<ModuleItemAction> CREATOR = new Creator<ModuleItemAction>() {
        @Override
        public ModuleItemAction createFromParcel(Parcel in) {
            return new ModuleItemAction(in);
        }

        @Override
        public ModuleItemAction[] newArray(int size) {
            return new ModuleItemAction[size];
        }
    };

    public enum ModuleItemActionType {
        PAGE,
        DYNAMIC_CONTENT_PAGE,
        MODULE,
        MENU_TAB,
        APPLICATION,
        DEEP_LINK,
        INTENT,
        VIEW_ALL_CARD,
        ASSET,
        UNDEFINED;

        public static ModuleItemActionType from(String value) {
            for (ModuleItemActionType type: ModuleItemActionType.values()) {
                // Case-insensitive match on the constant name, so deep_link or Deep_Link both give
                // DEEP_LINK; equalsIgnoreCase returns false for null, so null falls through to
                // UNDEFINED.
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return UNDEFINED;
        }
    }

    /**
     * Action builder of the module items.
     */
    public static class Builder {
        /**
         * Edited in place by every setter, and build returns this same object rather than a copy.
         */
        private final ModuleItemAction moduleItemAction;

        public Builder() {
            this.moduleItemAction = new ModuleItemAction();
        }

        public Builder(ModuleItemAction action) {
            this();
            copy(action);
        }

        private void copy(ModuleItemAction action) {
            this.moduleItemAction.type = action.type;
            this.moduleItemAction.pageId = action.pageId;
            this.moduleItemAction.packageName = action.packageName;
            this.moduleItemAction.deepLink = action.deepLink;
            this.moduleItemAction.moduleConfig = action.moduleConfig;
            this.moduleItemAction.action = action.action;
            this.moduleItemAction.uri = action.uri;
            this.moduleItemAction.menuTabId = action.menuTabId;
            // The extras map and the module config are shared by reference with the source action,
            // not copied, so later changes to either show up in both.
            this.moduleItemAction.extras = action.extras;
            this.moduleItemAction.assetId = action.assetId;
            this.moduleItemAction.assetType = action.assetType;
        }

        public Builder setModuleConfig(ModuleConfig moduleConfig) {
            this.moduleItemAction.moduleConfig = moduleConfig;
            return this;
        }

        public Builder setType(String type) {
            this.moduleItemAction.type = type;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.moduleItemAction.pageId = pageId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.moduleItemAction.packageName = packageName;
            return this;
        }

        public Builder setActionType(String type) {
            // Writes the same type field as setType, so the two are interchangeable.
            this.moduleItemAction.type = type;
            return this;
        }

        public ModuleItemAction build() {
            return this.moduleItemAction;
        }
    }
}
