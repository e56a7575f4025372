package com.selsaren.weather.model;

/**
 * One day of a weather forecast (App keeps a list of them as its weather cache).
 */
public class DailyWeather {
}
