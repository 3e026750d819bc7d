package tv.caldelio.threeready.api.generic.helper;

/**
 * Helper class used for creating a log tag for the current project.
 */
public class LogTag {
    public static String makeTag(Class<?> cls){
        return makeTag(cls.getSimpleName());
    }
    /**
     * The fixed prefix is prepended, so "Foo" becomes the prefix followed by "Foo".
     */
    public static String makeTag(String name){
        return "claro."+name;
    }
}
