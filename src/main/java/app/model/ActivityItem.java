package app.model;

import java.io.Serializable;

/**
 * One day of the weather forecast, a row of the Weather table. date, sunRise, sunSet and
 * lastUpdate are in seconds. weather is the icon code, with the day/night suffix turned into the
 * trailing digits 11 or 12. Temperatures, pressure and wind come as the server's text.
 */
public final class ActivityItem implements Serializable {
    public int id;
    public int date;

    /** Same as {@link #date}: the forecast time in seconds. */
    public int getTime() {
        return date;
    }

    /** Same as {@link #type}: the forecast slot; 0 is the current weather. */
    public int getSlot() {
        return type;
    }

    /** Same as {@link #windDirection}. */
    public String getDescription() {
        return windDirection;
    }

    /** Same as {@link #sunRise}. */
    public int getSunrise() {
        return sunRise;
    }

    /** Same as {@link #sunSet}. */
    public int getSunset() {
        return sunSet;
    }

    /** Same as {@link #lastUpdate}. */
    public int getUpdatedAt() {
        return lastUpdate;
    }

    /** Same as {@link #weather}: the icon code. */
    public int getWeatherCode() {
        return weather;
    }

    public String status;
    public int precipitationMode;
    public String precipitation;
    public String pressure;
    public int clouds;
    public int type;
    public int humidity;
    public int weather;
    public String windDirection;
    public String windDirectionDegrees;
    public String windSpeed;
    public String temperatureMorning;
    public String temperatureDay;
    public String temperatureEvening;
    public String temperatureNight;
    public int sunRise;
    public int sunSet;
    public int lastUpdate;
    public int version;

    /** The day's date in seconds, the same as date. */
    public long getTimestamp() {
        return date;
    }

    /** The day temperature, the same as temperatureDay. */
    public String getTemperature() {
        return temperatureDay;
    }

    /** The same as precipitation. */
    public String getRainfall() {
        return precipitation;
    }

    /** Cloud cover in percent, the same as clouds. */
    public int getCloudiness() {
        return clouds;
    }
}
