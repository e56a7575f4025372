package com.selsaren.weather.model;

/**
 * The current weather (App keeps one as its weather cache).
 */
public class WeatherInfo {
}
