/*
 * Saves and reads one string under "payload" in the app's private "purchase" preferences. apply()
 * writes in the background, but the new value can be read at once. load gives null until something
 * has been saved.
 */
package ru.galrivo;

import android.content.Context;
import android.content.SharedPreferences;

// Keeps the developer payload of the remove-ads purchase across restarts
public class PurchaseStore {
    private SharedPreferences preferences;

    public PurchaseStore(Context context) {
        preferences = context.getSharedPreferences("purchase", Context.MODE_PRIVATE);
    }

    public void save(String payload) {
        preferences.edit().putString("payload", payload).apply();
    }

    public String load() {
        return preferences.getString("payload", null);
    }
}
