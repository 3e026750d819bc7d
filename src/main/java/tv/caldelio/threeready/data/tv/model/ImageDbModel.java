/*
 * Turns two parallel comma-separated strings, image type keys and image URLs, into an Image with
 * one field per known type. The constructor pairs entries by position and stores each URL in the
 * field its type maps to. The getters then return those fields, null when no entry was given.
 */
package tv.caldelio.threeready.data.tv.model;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.api.generic.model.ImageType;

public class ImageDbModel extends Image {
    private String logo;
    private String logoColored;
    private String logoSvg;
    private String logoSvgColored;
    private String poster;
    private String posterFourByThree;
    private String posterLandscape;
    /**
     * Starts empty and holds at most one URL, because the constructor stores a teaser as a
     * single-element list.
     */
    private List<String> teaser = Collections.emptyList();
    private String gallery;
    private String program;

    /**
     * Keys are separated by a comma.
     * Both string has to match on index to get the correct image url.
     *
     * @param keys   Image types.
     * @param images Image url list matching types.
     */
    public ImageDbModel(String keys, String images) {
        // Keys and URLs must have the same count and order: "logo,poster" with "a.png,b.png" sets
        // logo to a.png and poster to b.png. A URL list shorter than the key list makes
        // imagesArray[i] throw ArrayIndexOutOfBoundsException, and extra URLs are ignored.
        String[] keysArray = TextUtils.split(keys, ",");
        String[] imagesArray = TextUtils.split(images, ",");

        for (int i = 0; i < keysArray.length; i++) {
            ImageType type = ImageType.from(keysArray[i]);
            String imageUrl = imagesArray[i];

            // A repeated type overwrites its earlier URL, so the last pair wins; types without a
            // case here are dropped.
            switch (type) {
                case LOGO:
                    logo = imageUrl;
                    break;

                case LOGO_COLORED:
                    logoColored = imageUrl;
                    break;

                case LOGO_SVG:
                    logoSvg = imageUrl;
                    break;

                case LOGO_SVG_COLORED:
                    logoSvgColored = imageUrl;
                    break;

                case POSTER:
                    poster = imageUrl;
                    break;

                case POSTER_4_3:
                    posterFourByThree = imageUrl;
                    break;

                case POSTER_LANDSCAPE:
                    posterLandscape = imageUrl;
                    break;

                case TEASER:
                    teaser = Collections.singletonList(imageUrl);
                    break;

                case GALLERY:
                    gallery = imageUrl;
                    break;

                case PROGRAM:
                    program = imageUrl;
                    break;
            }
        }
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
}
