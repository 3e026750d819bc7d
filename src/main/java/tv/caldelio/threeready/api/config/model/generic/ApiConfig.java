/*
 * Gson-mapped API settings: config id, page size, purchase category and a route table.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import tv.caldelio.lib.di.Component;

/**
 * Contract which describes what data is delivered by the API config.
 */
public class ApiConfig implements Serializable, Component {

    @SerializedName("config_id")
    protected String configId;

    /**
     * Stays 0 when the JSON has no page_size, as no default is applied here.
     */
    @SerializedName("page_size")
    protected int pageSize;

    @SerializedName("purchase_category")
    protected String purchaseCategory;

    /**
     * Two-level map from an outer key to inner name-value pairs; null when routes is absent.
     */
    @SerializedName("routes")
    private HashMap<String, HashMap<String, String>> routes;

    public int getPageSize() {
        return pageSize;
    }

    public String getConfigId() {
        return configId;
    }

    public HashMap<String, HashMap<String, String>> getRoutes() {
        return routes;
    }
}
