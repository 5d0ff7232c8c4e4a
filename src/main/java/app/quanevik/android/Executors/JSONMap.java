/*
 * Holds the string key "appData" as the constant APP_JSON_DATA.
 */
package app.quanevik.android.Executors;

public class JSONMap {

    public static final String APP_JSON_DATA = "appData";
}
