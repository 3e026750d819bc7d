/*
 * Holds a term and its definition, filled by Gson from the JSON keys "term" and "definition".
 */
package tv.caldelio.threeready.api.config.model.system;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Contains a term with its definition.
 *
 */
public class Translation implements Serializable {

    @SerializedName("term")
    private String mTerm;

    @SerializedName("definition")
    private String mDefinition;

    public String getTerm() {
        return mTerm;
    }

    public String getDefinition() {
        // Absent definitions read as an empty string; the term gets no such fallback.
        return mDefinition == null ? "" : mDefinition;
    }

   }
