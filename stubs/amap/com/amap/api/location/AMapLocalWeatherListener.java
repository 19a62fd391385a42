// Stand-in for the AMap location SDK 1.x (com.amap.api.location): receives weather answers.
package com.amap.api.location;

public interface AMapLocalWeatherListener {
    void onWeatherLiveSearched(AMapLocalWeatherLive live);

    void onWeatherForecaseSearched(AMapLocalWeatherForecast forecast);
}
