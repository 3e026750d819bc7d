/*
 * Wraps the request method named in a module's data source configuration; equality, hashing and
 * the string form all depend on that method alone, and two requests whose methods are both null
 * are equal.
 */
package tv.caldelio.threeready.api.config.model.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Module datasource request config
 */
public class ModuleDataSourceRequest implements Serializable {

    @SerializedName("method")
    private String method;

    public ModuleDataSourceRequest(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public String toString() {
        return ModuleDataSourceRequest.class.getSimpleName()+"{"
                + "method[" + method + "]}";
    }

    @Override
    public int hashCode() {
        return Objects.hash(method);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModuleDataSourceRequest
                && Objects.equals(method, ((ModuleDataSourceRequest) o).method);
    }
}
