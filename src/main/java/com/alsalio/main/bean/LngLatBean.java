/*
 * Holds a longitude-latitude pair nested under a location object, with getters, setters, equals
 * and toString generated by Lombok.
 */
package com.alsalio.main.bean;

import lombok.Data;

@Data
public class LngLatBean {

    private Location location;

    @Data
    public static class Location {

        private double lng;
        private double lat;
    }
}
