// The key of the project's string cipher is not in the sources: decode returns its text unchanged,
// so the encrypted constants show as they are.
package ru.galrivo;

import android.content.Context;
import android.provider.Settings;

public class StringCipher {
    public static String decode(String text) {
        return text;
    }

    /**
     * Builds the value that AdsBillingTest expects PurchaseStore to hold after a purchase:
     * forDevice ties it to this device's ANDROID_ID, so a value saved as another device's does not
     * match.
     */
    public static class DeviceKey {
        // No device gives this value
        public String defaultValue() {
            return "none";
        }

        public String forDevice(Context context) {
            return "device:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}
