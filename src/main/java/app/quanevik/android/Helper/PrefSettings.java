/*
 * Keeps launcher settings in one private SharedPreferences file named Pref: game status and URL,
 * two extra links, and file paths for the installing and launcher UI images. Each setter writes
 * its group of keys through one shared editor and commits with apply(), which writes to disk in
 * the background. Getters read straight from the preferences and return an empty string or false
 * for a key never stored.
 */
package app.quanevik.android.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefSettings
{
    private final String unzippedPath = "unzip";
    private final String GameStatus = "GameStatus";
    private final String GameSource = "GameURL";

    private final String installBtnPath = "installBtnPath";
    private final String installBgPath = "installBgPath";

    private final String btnPlayPath = "btnPlayPath";
    private final String btnMorePath = "btnMorePath";
    private final String btnPrivacyPath = "btnPrivacyPath";
    private final String launcherBgPath = "launcherBgPath";

    private final SharedPreferences prefs;
    /**
     * Created once in the constructor and reused by every setter; each apply() commits whatever
     * that setter put.
     */
    private final SharedPreferences.Editor prefEditor;

    public PrefSettings(Context context)
    {
        prefs = context.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        prefEditor = prefs.edit();
    }

    public void setUnzippedPath(String path)
    {
        prefEditor.putString(unzippedPath, path);
        prefEditor.apply();
    }

    public String getUnzippedPath()
    {
        return prefs.getString(unzippedPath, "");
    }

    public void setGameConfig(boolean _gameStatus, String _gameURL, String _more, String _privacy)
    {
        prefEditor.putBoolean(GameStatus, _gameStatus);
        prefEditor.putString(GameSource, _gameURL);
        // These keys are literals here and in getMoreGame and getPrivacy, so renaming one side
        // alone makes the getter return an empty string.
        prefEditor.putString("more", _more);
        prefEditor.putString("privacy", _privacy);
        prefEditor.apply();
    }

    public boolean isGameStatus()
    {
        // Stays false until setGameConfig has stored a value.
        return prefs.getBoolean(GameStatus, false);
    }

    public String getGameURL()
    {
        return prefs.getString(GameSource, "");
    }

    public String getMoreGame()
    {
        return prefs.getString("more", "");
    }

    public String getPrivacy()
    {
        return prefs.getString("privacy", "");
    }


    public void setInstallingUI(String _btnInstallPath, String _installBgPath)
    {
        prefEditor.putString(installBtnPath, _btnInstallPath);
        prefEditor.putString(installBgPath, _installBgPath);
        prefEditor.apply();
    }

    public String getInstallBtnPath()
    {
        return prefs.getString(installBtnPath, "");
    }

    public String getInstallBgPath()
    {
        return prefs.getString(installBgPath, "");
    }


    public void setLauncherUI(String _btnPlayPath, String _btnMorePath, String _btnPrivacyPath, String _launcherBgPath)
    {
        // All four paths are written together, so passing null for one removes that key while the
        // others are updated.
        prefEditor.putString(btnPlayPath, _btnPlayPath);
        prefEditor.putString(btnMorePath, _btnMorePath);
        prefEditor.putString(btnPrivacyPath, _btnPrivacyPath);
        prefEditor.putString(launcherBgPath, _launcherBgPath);
        prefEditor.apply();
    }

    public String getBtnPlayPath()
    {
        return prefs.getString(btnPlayPath, "");
    }

    public String getBtnMorePath()
    {
        return prefs.getString(btnMorePath, "");
    }

    public String getBtnPrivacyPath()
    {
        return prefs.getString(btnPrivacyPath, "");
    }

    public String getLauncherBgPath()
    {
        return prefs.getString(launcherBgPath, "");
    }
}
