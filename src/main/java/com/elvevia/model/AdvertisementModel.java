/*
 * Builds serializable advertisement records from a key/value map. Any missing value, or the text
 * "null" in any case, becomes an empty string.
 */
package com.elvevia.model;

import com.elvevia.util.ModelUtil;

import java.io.Serializable;
import java.util.Map;

public class AdvertisementModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public AdvertisementModel() {

    }

    /**
     * Relies on ModelUtil.getStringValue, so every map value must be a String or the cast inside
     * throws ClassCastException.
     */
    public static AdvertisementModel
    initWithMap(Map<String, Object> map) {
        AdvertisementModel ad = new AdvertisementModel();
        ad.id = ModelUtil.getStringValue(map, "id");
        ad.imageURl = ModelUtil.getStringValue(map, "imageurl");
        ad.time = ModelUtil.getStringValue(map, "time");
        return ad;
    }

    public String id;
    public String imageURl;
    public String time;
}
