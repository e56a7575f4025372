/*
 * Gson type token whose getType yields List<DailyWeather>; App stores it in weatherListType.
 */
package com.selsaren.LockPattern;

import com.google.gson.reflect.TypeToken;
import com.selsaren.weather.model.DailyWeather;

import java.util.List;

class WeatherListTypeToken extends TypeToken<List<DailyWeather>> {
}
