/*
 * Stands in for the system TV provider (authority android.media.tv) of an Android TV device, which
 * Robolectric does not have: the channel and preview_program tables that apps publish their
 * preview channels and programs in. Register it with
 * Robolectric.setupContentProvider(SystemTvProvider.class, SystemTvProvider.AUTHORITY).
 */
package tv.caldelio.stubs.deviceapps;

public class SystemTvProvider extends TableProvider {
    public static final String AUTHORITY = "android.media.tv";

    @Override
    String[] schema() {
        return new String[]{
                "CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, browsable INTEGER,"
                        + " package_name TEXT, display_name TEXT, app_link_intent_uri TEXT,"
                        + " app_link_icon_uri TEXT, app_link_poster_art_uri TEXT)",
                "CREATE TABLE preview_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                        + " package_name TEXT, type INTEGER, browsable INTEGER, title TEXT,"
                        + " short_description TEXT, poster_art_uri TEXT, intent_uri TEXT)"
        };
    }
}
