package tv.caldelio.threeready.api.config.model.module;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.helper.HashMapAdapter;

/**
 * Reads the filters of a module data source. A filter given as an array is joined with commas,
 * the form that {@link ModuleDataSourceParams#getFilterList(String)} splits again;
 * e.g. {"genre": ["drama", "comedy"]} gives "drama,comedy".
 */
public class ModuleDataSourceFilterJsonAdapter extends HashMapAdapter {

    @Override
    protected String readValue(JsonElement value) {
        if (!value.isJsonArray()) {
            return super.readValue(value);
        }
        List<String> values = new ArrayList<>();
        for (JsonElement element : value.getAsJsonArray()) {
            values.add(super.readValue(element));
        }
        return String.join(",", values);
    }
}
