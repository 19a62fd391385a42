// Stand-in for the AMap location SDK 1.x (com.amap.api.location): a weather forecast answer.
package com.amap.api.location;

public class AMapLocalWeatherForecast {
}
