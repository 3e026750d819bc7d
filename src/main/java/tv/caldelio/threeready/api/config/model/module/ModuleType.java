/*
 * Maps the module type string in the configuration JSON to a constant through Gson's
 * @SerializedName. Several JSON names differ from the constant names, e.g. "android_tv_apps"
 * becomes APPS and "android_tv_channels" becomes ANDROID_CHANNELS. UNDEFINED has no annotation, so
 * Gson matches it only by its constant name.
 */
package tv.caldelio.threeready.api.config.model.module;

import com.google.gson.annotations.SerializedName;

/**
 * Types of modules which are supported by the application.
 */
public enum ModuleType {
    @SerializedName("tv_program")
    TV_PROGRAM,

    @SerializedName("tv_channel")
    TV_CHANNEL,

    @SerializedName("tv_now_next")
    TV_NOW_NEXT,

    @SerializedName("android_tv_apps")
    APPS,

    @SerializedName("netflix")
    NETFLIX,

    @SerializedName("android_tv_channels")
    ANDROID_CHANNELS,

    @SerializedName("mixed")
    MIXED,

    @SerializedName("vod_movie")
    VOD_MOVIE,

    @SerializedName("content_category")
    CONTENT_CATEGORY,

    @SerializedName("portrait")
    PORTRAIT,

    @SerializedName("start_watching")
    START_WATCHING,

    @SerializedName("editorial")
    EDITORIAL,

    @SerializedName("android_tv_system_notifications")
    SYSTEM_NOTIFICATIONS,

    @SerializedName("gallery")
    GALLERY,

    @SerializedName("single")
    SINGLE,

    @SerializedName("multiple_assets")
    MULTIPLE_ASSETS,

    @SerializedName("person")
    PERSON,

    @SerializedName("content_world")
    CONTENT_WORLD,
    
    /**
     * The JSON name is plural while the constant is singular.
     */
    @SerializedName("pinned_stripes")
    PINNED_STRIPE,

    // The module type is not defined.
    UNDEFINED
}
