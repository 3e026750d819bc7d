package tv.caldelio.threeready.api.config.model.local;

/**
 * The font types a text can have. Each has the value of the "fontType" view attribute that selects it.
 */
public enum FontType {

    REGULAR(0),

    BOLD(1),

    DETAIL_REGULAR(2),

    DETAIL_BOLD(3),

    REGULAR_ITALIC(4),

    LIGHT_ITALIC(5),

    BOLD_ITALIC(6),

    EXTRA_BOLD(7);

    /**
     * The value of the "fontType" attribute for this type.
     */
    public final int attrValue;

    FontType(int attrValue) {
        this.attrValue = attrValue;
    }

    /**
     * @return The type of the given attribute value, or REGULAR for an unknown value.
     */
    public static FontType forAttributeValue(int attrValue) {
        for (FontType type : values()) {
            if (type.attrValue == attrValue) {
                return type;
            }
        }
        return REGULAR;
    }
}
