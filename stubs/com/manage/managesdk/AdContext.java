// Stand-in for the ad network's request context: each setter keeps its value under its name.
package com.manage.managesdk;

import java.util.TreeMap;

public class AdContext {

    private final TreeMap<String, String> values = new TreeMap<>();

    public void setPlatform(String platform) { values.put("platform", platform); }
    public void setCountry(String country) { values.put("country", country); }
    public void setRegion(String region) { values.put("region", region); }
    public void setMetro(String metro) { values.put("metro", metro); }
    public void setCity(String city) { values.put("city", city); }
    public void setZip(String zip) { values.put("zip", zip); }
    public void setGender(String gender) { values.put("gender", gender); }
    public void setYob(String yob) { values.put("yob", yob); }
    public void setUCountry(String country) { values.put("ucountry", country); }
    public void setUCity(String city) { values.put("ucity", city); }
    public void setUZip(String zip) { values.put("uzip", zip); }
    public void setLongitude(String longitude) { values.put("longitude", longitude); }
    public void setLatitude(String latitude) { values.put("latitude", latitude); }
    public void setPubUserID(String uid) { values.put("pubUserID", uid); }
    public void setKeywords(String words) { values.put("keywords", words); }
    public void setAdId(String adid) { values.put("adId", adid); }

    @Override
    public String toString() {
        return values.toString();
    }
}
