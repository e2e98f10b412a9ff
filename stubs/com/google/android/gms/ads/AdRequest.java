// Stand-in for AdMob's ad request: it keeps the test devices its Builder is given.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String device) {
            testDevices.add(device);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
