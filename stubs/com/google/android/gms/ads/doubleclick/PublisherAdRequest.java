// Stand-in for AdMob's publisher ad request: it keeps the test devices its Builder is given.
package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.List;

public class PublisherAdRequest {

    final List<String> testDevices;

    private PublisherAdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String device) {
            testDevices.add(device);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(testDevices);
        }
    }
}
