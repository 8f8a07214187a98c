// Stand-in for Facebook Audience Network's Ad: the common type of its ads, handed back to the listeners.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
