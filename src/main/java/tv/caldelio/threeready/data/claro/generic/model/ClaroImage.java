/*
 * Maps the backend image object onto the Image type, with each getter returning the JSON key it is
 * bound to; for example getPoster reads cover_2_3 and getLogoColored reads logo_dark. Instances
 * come either from Gson or from the Builder, which can set only the logo and the poster. All other
 * fields stay null unless Gson fills them.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.caldelio.threeready.api.generic.model.Image;

public class ClaroImage extends Image {

    @SerializedName("logo")
    private String logo;

    @SerializedName("logo_svg")
    private String logoSvg;

    @SerializedName("logo_dark")
    private String logoColored;

    @SerializedName("logo_svg_dark")
    private String logoSvgColored;

    @SerializedName("cover_2_3")
    private String poster;

    @SerializedName("cover_4_3")
    private String posterFourByThree;

    @SerializedName("cover_16_9")
    private String posterLandscape;

    /**
     * This is the only field that holds a list of URLs rather than a single string.
     */
    @SerializedName("teaser")
    private List<String> teaser;

    @SerializedName("gallery_16_9")
    private String gallery;

    @SerializedName("program")
    private String program;

    private ClaroImage() {
    }

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public String getLogoColored() {
        return logoColored;
    }

    @Override
    public String getLogoSvg() {
        return logoSvg;
    }

    @Override
    public String getLogoSvgColored() {
        return logoSvgColored;
    }

    @Override
    public String getPoster() {
        return poster;
    }

    @Override
    public String getPosterFourByThree() {
        return posterFourByThree;
    }

    @Override
    public String getPosterLandscape() {
        return posterLandscape;
    }


    @Override
    public List<String> getTeaser() {
        return teaser;
    }

    @Override
    public String getGallery() {
        return gallery;
    }

    @Override
    public String getProgram() {
        return program;
    }

    /**
     * Builder class to create a Claro image item.
     */
    public static class Builder {
        /**
         * The Builder keeps one instance and build returns that same object, so setters called
         * after build still change the image that was already returned.
         */
        private ClaroImage image = new ClaroImage();

        public Builder setLogo(String logo) {
            image.logo = logo;
            return this;
        }

        public Builder setPoster(String poster) {
            image.poster = poster;
            return this;
        }

        public ClaroImage build() {
            return image;
        }
    }

}
