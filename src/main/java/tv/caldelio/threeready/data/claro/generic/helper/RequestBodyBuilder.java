/*
 * Fills a text template by replacing placeholders of the form {{Name}} with values stored per
 * Variable constant. Callers create a builder from a template, call set or setCondition any number
 * of times, then call build. build applies the stored values in enum declaration order, because
 * EnumMap iterates by ordinal, and returns the filled text. Setting the same variable twice keeps
 * only the last value, and placeholders that were never set stay in the output unchanged.
 */
package tv.caldelio.threeready.data.claro.generic.helper;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Builder class to set up a request body from a template.
 */

public class RequestBodyBuilder {

    public static RequestBodyBuilder create(String template) {
        return new RequestBodyBuilder(template);
    }

    private RequestBodyBuilder(String template) {
        // Field initializers run before this body, so content already exists here and is empty;
        // the replace simply copies the template into it.
        content.replace(0, content.length(), template);
    }

    public enum Variable {
        Bookmark,
        BroadcastId,
        CategoryId,
        ChannelId,
        ChannelIds,
        ContentEncoding,
        ContentType,
        CpeId,
        Description,
        Genre,
        IntervalEnd,
        IntervalStart,
        OfferId,
        PageCount,
        PageStart,
        ProductId,
        ReplayWindowDays,
        ResourceId,
        SearchTerm,
        SeriesId,
        SeriesIds,
        SessionEndCode,
        TimeOffset,
        TitleId,
        TitleIds,
        TrackId,
        VodId;

        /**
         * For example, ChannelId gives the placeholder "{{ChannelId}}".
         */
        public String key() {
            return "{{" + name() + "}}";
        }
    }

    private final StringBuilder content = new StringBuilder();
    private final Map<Variable, String> values = new EnumMap<>(Variable.class);

    public RequestBodyBuilder set(Variable variable, String value) {
        values.put(variable, value);
        return this;
    }

    /**
     * The separator goes only between entries. For name "genre", op "=" and values [a, b] this
     * gives "genre=a&amp;&amp;genre=b". An empty list gives an empty string.
     */
    public RequestBodyBuilder setCondition(Variable variable,  String name, String op, List<String> values) {
        StringBuilder builder = new StringBuilder();
        String sep = "";
        for (String value : values) {
            builder.append(sep);
            builder.append(name);
            builder.append(op);
            builder.append(value);
            sep = "&amp;&amp;"; // Escaped &&
        }
        this.values.put(variable, builder.toString());
        return this;
    }

    /**
     * Replacement edits content in place and in enum order, so a value that contains the key of a
     * later variable has that key replaced as well.
     */
    public String build() {
        for (Map.Entry<Variable, String> entry : values.entrySet()) {
            replaceVariable(content, entry.getKey(), entry.getValue());
        }
        return content.toString();
    }

    private static void replaceVariable(StringBuilder content, Variable variable, String value) {
        String pattern = variable.key();
        int position = 0;
        while(true) {
            position = content.indexOf(pattern, position);
            if (position < 0) {
                break;
            }
            content.replace(position, position + pattern.length(), value);
            // Moving past the inserted text means a value that contains its own key is not scanned
            // again, which would otherwise loop forever; for "a{{VodId}}b" with value "7" the
            // match is at 1, the position moves to 2, and the next search finds nothing.
            position += value.length();
        }
    }
}
