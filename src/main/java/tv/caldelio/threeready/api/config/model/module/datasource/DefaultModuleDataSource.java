package tv.caldelio.threeready.api.config.model.module.datasource;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;

/**
 * Contains information from which source a specific module should receive it's data.
 * And what data will be expecting.
 */
public class DefaultModuleDataSource implements Serializable, ModuleDataSource {

    /**
     * The JSON key is capitalized, unlike the other keys.
     */
    @SerializedName("Service")
    private ModuleDataSourceService service;

    @SerializedName("request")
    private ModuleDataSourceRequest request;

    @SerializedName("params")
    private ModuleDataSourceParams params;

    public DefaultModuleDataSource() {
    }

    /**
     * Constructor to fill all the required fields for the data source.
     *
     * @param service The service from which the content should be requested.
     * @param request Information about which request should be made by the service.
     * @param params  Parameters for the request.
     */
    public DefaultModuleDataSource(ModuleDataSourceService service, ModuleDataSourceRequest request, ModuleDataSourceParams params) {
        this.service = service;
        this.request = request;
        this.params = params;
    }

    @Override
    public ModuleDataSourceService getService() {
        // Null is reported as UNDEFINED so callers can compare without a null check.
        return service == null ? ModuleDataSourceService.UNDEFINED : service;
    }

    @Override
    public ModuleDataSourceRequest getRequest() {
        // May be null; no default is substituted.
        return request;
    }

    @Override
    public ModuleDataSourceParams getParams() {
        // Replaces null params with the empty params and stores them, so reading has a side effect
        // and later calls return the same object.
        if (params == null) {
            params = ModuleDataSourceParams.getEmptyModuleDataSourceParams();
        }
        return params;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so null can appear where the getters return defaults.
        return getClass().getSimpleName() + "{service[" + service + "]," +
                "request[" + request + "]," +
                "params[" + params + "]}";
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    public static class Builder {
        /**
         * build returns this same instance, so changes made after build still affect it.
         */
        private final DefaultModuleDataSource dataSource = new DefaultModuleDataSource();

        public Builder() {
        }

        /**
         * Copies through the getters, so the copy gets UNDEFINED instead of a null service and
         * empty params instead of null. The request and params objects are shared, not copied.
         */
        public Builder(ModuleDataSource dataSource) {
            this();
            this.dataSource.service = dataSource.getService();
            this.dataSource.request = dataSource.getRequest();
            this.dataSource.params = dataSource.getParams();
        }

        public Builder setParams(ModuleDataSourceParams params) {
            dataSource.params = params;
            return this;
        }

        public Builder setService(ModuleDataSourceService service) {
            dataSource.service = service;
            return this;
        }

        public Builder setRequest(ModuleDataSourceRequest request) {
            dataSource.request = request;
            return this;
        }

        public DefaultModuleDataSource build() {
            return dataSource;
        }
    }
}
