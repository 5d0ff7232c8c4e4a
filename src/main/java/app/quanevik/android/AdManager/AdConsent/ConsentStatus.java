/*
 * Listener through which ConsentManager reports consent outcomes and errors as text.
 */
package app.quanevik.android.AdManager.AdConsent;

public interface ConsentStatus {
    void ConsentSuccessfully(String message);
    void ConsentError(String error);
}
