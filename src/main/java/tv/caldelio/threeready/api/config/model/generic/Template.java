/*
 * Holds a variant choice, A or B, for each of four detail and guide screens, read by Gson into the
 * nested Variant enum.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tv.caldelio.lib.di.Component;

public class Template implements Serializable, Component {
    @SerializedName("movie_detail")
    Variant mMovieDetails;

    @SerializedName("series_detail")
    Variant mSerieDetails;

    @SerializedName("program_detail")
    Variant mProgramDetails;

    @SerializedName("mini_epg")
    Variant mMiniEpg;

    public enum Variant {
        @SerializedName("A")
        OPTION_A("A"),
        @SerializedName("B")
        OPTION_B("B");

        private String mValue;
        Variant(String value){
            mValue = value;
        }
    }
}
