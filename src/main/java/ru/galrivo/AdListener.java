package ru.galrivo;

// The project's banner listener base: a() runs when an ad has loaded
public class AdListener extends com.google.android.gms.ads.AdListener {
    @Override
    public void onAdLoaded() {
        a();
    }

    public void a() {
    }
}
