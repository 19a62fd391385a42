// Stand-in for the AMap location SDK 1.x (com.amap.api.location): a live weather answer. Without a
// location there is no weather: the answer carries an AMapException with a non-zero code and no data.
package com.amap.api.location;

import com.amap.api.location.core.AMapException;

public class AMapLocalWeatherLive {
    private final AMapException exception;
    private String city;
    private String weather;
    private String windDir;
    private String windPower;
    private String humidity;
    private String temperature;

    AMapLocalWeatherLive(AMapException exception) {
        this.exception = exception;
    }

    public AMapException getAMapException() {
        return exception;
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getWindDir() {
        return windDir;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getTemperature() {
        return temperature;
    }
}
