/*
 * Converts between the shapes the ad configuration takes: JSON arrays from the imported config,
 * string sets kept in AdSharedPref, and the lists the ad classes pick from. Order is kept
 * throughout, and no method returns null.
 */
package app.quanevik.android.AdManager.AdHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class AdConverter {

    /**
     * A null array, as optJSONArray gives for a missing key, yields an empty set.
     */
    public static Set<String> toSet(JSONArray array) {
        Set<String> set = new LinkedHashSet<>();
        if (array == null) return set;
        for (int i = 0; i < array.length(); i++) {
            set.add(array.optString(i, ""));
        }
        return set;
    }

    public static List<String> asList(Set<String> set) {
        return new ArrayList<>(set);
    }

    /**
     * Entries that are not whole numbers are left out.
     */
    public static List<Integer> toIntList(Set<String> set) {
        List<Integer> list = new ArrayList<>();
        for (String value : set) {
            try {
                list.add(Integer.parseInt(value.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }
}
