/*
 * Subclasses supply up to ten image URLs through the abstract getters, and this class derives
 * strings from them without keeping any state of its own. getImageTypes and getUrls test the
 * sources in the same order with the same emptiness checks, so the n-th type name matches the n-th
 * URL. getImageUrl goes through getCorrectImage, which picks a source URL and a pixel size for an
 * Alignment, and then through replaceParams, which writes that width and height into the URL's
 * placeholders.
 */
package tv.caldelio.threeready.api.generic.model;

import android.text.TextUtils;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Generic class to hold the urls for various images and logos associated with an asset.
 * This class holds the diferent size of the supplied images.
 *
 */
public abstract class Image implements Serializable {

    /**
     * Matches a brace-enclosed name of letters, digits or underscores, such as {w}; the star also
     * lets an empty {} match.
     */
    private static final Pattern PARAM_PATTERN = Pattern.compile("\\{([A-Za-z0-9_]*)\\}");

    protected abstract String getLogo();

    protected abstract String getLogoColored();

    protected abstract String getLogoSvg();

    protected abstract String getLogoSvgColored();

    protected abstract String getPoster();

    protected abstract String getPosterFourByThree();

    protected abstract String getPosterLandscape();

    protected abstract List<String> getTeaser();

    protected abstract String getGallery();

    protected abstract String getProgram();

    /**
     * Builds a comma-separated list of ImageType names for the non-empty sources, e.g.
     * "LOGO,POSTER" when only the logo and poster are set; if none are set, the result is an empty
     * string.
     */
    public String getImageTypes() {
        List<String> imageTypes = new ArrayList<>();
        if (!TextUtils.isEmpty(getLogo())) {
            imageTypes.add(ImageType.LOGO.name());
        }
        if (!TextUtils.isEmpty(getLogoColored())) {
            imageTypes.add(ImageType.LOGO_COLORED.name());
        }
        if (!TextUtils.isEmpty(getLogoSvg())) {
            imageTypes.add(ImageType.LOGO_SVG.name());
        }
        if (!TextUtils.isEmpty(getLogoSvgColored())) {
            imageTypes.add(ImageType.LOGO_SVG_COLORED.name());
        }
        if (!TextUtils.isEmpty(getPoster())) {
            imageTypes.add(ImageType.POSTER.name());
        }
        if (!TextUtils.isEmpty(getPosterFourByThree())) {
            imageTypes.add(ImageType.POSTER_4_3.name());
        }
        if (!TextUtils.isEmpty(getPosterLandscape())) {
            imageTypes.add(ImageType.POSTER_LANDSCAPE.name());
        }
        // The teaser is a list, so it is checked for null and for emptiness instead of using
        // TextUtils.isEmpty.
        if (getTeaser() != null && !getTeaser().isEmpty()) {
            imageTypes.add(ImageType.TEASER.name());
        }
        if (!TextUtils.isEmpty(getGallery())) {
            imageTypes.add(ImageType.GALLERY.name());
        }
        if (!TextUtils.isEmpty(getProgram())) {
            imageTypes.add(ImageType.PROGRAM.name());
        }

        return TextUtils.join(",", imageTypes);
    }

    /**
     * Uses the same order and checks as getImageTypes, so the two joined strings line up entry by
     * entry.
     */
    public String getUrls() {
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(getLogo())) {
            urls.add(getLogo());
        }
        if (!TextUtils.isEmpty(getLogoColored())) {
            urls.add(getLogoColored());
        }
        if (!TextUtils.isEmpty(getLogoSvg())) {
            urls.add(getLogoSvg());
        }
        if (!TextUtils.isEmpty(getLogoSvgColored())) {
            urls.add(getLogoSvgColored());
        }
        if (!TextUtils.isEmpty(getPoster())) {
            urls.add(getPoster());
        }
        if (!TextUtils.isEmpty(getPosterFourByThree())) {
            urls.add(getPosterFourByThree());
        }
        if (!TextUtils.isEmpty(getPosterLandscape())) {
            urls.add(getPosterLandscape());
        }
        if (getTeaser() != null && !getTeaser().isEmpty()) {
            // Only the first teaser URL is emitted, which keeps one URL per type name.
            urls.add(getTeaser().get(0));
        }
        if (!TextUtils.isEmpty(getGallery())) {
            urls.add(getGallery());
        }
        if (!TextUtils.isEmpty(getProgram())) {
            urls.add(getProgram());
        }

        return TextUtils.join(",", urls);
    }

    /**
     * Get the image url for the requested alignment.
     */
    public String getImageUrl(Alignment alignment) {
        Pair<String, IMAGE_SIZE> image = getCorrectImage(alignment);
        // A pair with a null or empty URL can come back from the TEASER, GALLERY, PERSON and
        // PORTRAIT branches, so both the null and the empty case end in "".
        if (image == null || TextUtils.isEmpty(image.first)) {
            // no image for this.
            return "";
        }
        // For example, LANDSCAPE with "img/{w}x{h}.jpg" gives "img/546x307.jpg".
        return replaceParams(image.first, image.second.width, image.second.height);
    }

    private Pair<String, IMAGE_SIZE> getCorrectImage(Alignment a) {
        IMAGE_SIZE imageSize;
        switch (a) {
            case PORTRAIT:
                // PORTRAIT prefers the 2:3 poster at 288x432; otherwise it uses the landscape
                // poster at the landscape size.
                if (!TextUtils.isEmpty(getPoster())) {
                    return new Pair<>(getPoster(), IMAGE_SIZE.PORTRAIT);
                }

                // No 2:3 image use 16:9.
                if (!TextUtils.isEmpty(getPosterLandscape())) {
                    return new Pair<>(getPosterLandscape(), IMAGE_SIZE.LANDSCAPE);
                }
                // Reaching here means both posters are empty, so the shared exit returns an empty
                // landscape URL and getImageUrl yields "".
                break;
            // LANDSCAPE has no fallback and goes straight to the landscape poster at 546x307.
            case LANDSCAPE:
                break;
            case TEASER:
                // TEASER and GALLERY use the same sources (first teaser, else gallery) and differ
                // only in size: 1440x808 versus 1920x1080.
                imageSize = IMAGE_SIZE.TEASER;
                if (getTeaser() != null && getTeaser().size() > 0) {
                    return new Pair<>(getTeaser().get(0), imageSize);
                } else {
                    // No teaser image use GALLERY
                    return new Pair<>(getGallery(), imageSize);
                }
            case GALLERY:
                imageSize = IMAGE_SIZE.GALLERY;
                if (getTeaser() != null && getTeaser().size() > 0) {
                    return new Pair<>(getTeaser().get(0), imageSize);
                } else {
                    // No teaser image use GALLERY
                    return new Pair<>(getGallery(), imageSize);
                }
            case PERSON:
                // PERSON uses the portrait poster as a 256x256 square, with no fallback.
                return new Pair<>(getPoster(), IMAGE_SIZE.PERSON);
            default:
                return null;
        }

        return new Pair<>(getPosterLandscape(), IMAGE_SIZE.LANDSCAPE);
    }

    enum IMAGE_SIZE {
        /**
         * Width and height in pixels that replaceParams writes into the URL placeholders.
         */
        LANDSCAPE(546, 307),
        PORTRAIT(288, 432),
        GALLERY(1920, 1080),
        TEASER(1440, 808),
        PERSON(256, 256);

        final int width;
        final int height;

        IMAGE_SIZE(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Resolves the size parameters from an img url.
     *
     * @param url Url of the img containing the placeholders.
     * @param w   The width of the image.
     * @param h   The height of the image.
     * @return Url with resolved placeholders for image parameters.
     */
    private String replaceParams(String url, int w, int h) {
        // Placeholders are filled by position, not by name: the first gets the width and the
        // second the height, and any later ones stay as they are.
        Matcher m = PARAM_PATTERN.matcher(url);
        StringBuffer sb = new StringBuffer();

        // With no placeholder, appendTail copies the whole URL, so it is returned unchanged.
        if (m.find()) {
            // First param must be width
            m.appendReplacement(sb, w + "");

            if (m.find()) {
                // Second param must be height
                m.appendReplacement(sb, h + "");
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
