/*
 * Data holder for a city name and a separate firstA string, both null until set through their
 * setters.
 */
package com.velmevo.xyaq.model;

public class city {
    private String firstA;
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFirstA() {
        return firstA;
    }

    public void setFirstA(String firstA) {
        this.firstA = firstA;
    }
}
