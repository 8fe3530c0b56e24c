/*
 * Holds one forecast entry entirely as strings, with no parsing of the date or the temperature.
 * toDebugString can dump every field for logging.
 */
package com.lanvezo.ott.util.bean;

public class Weather {
    private String Id;
    private String City;  //地区
    private String Weeks; //星期
    private String Date;   // 日期
    private String Weather; // 天气
    private String Imager; //图片
    private String Temperature; //温度
    public String getId() {
        return Id;
    }
    public void setId(String id) {
        Id = id;
    }
    public String getCity() {
        return City;
    }
    public void setCity(String city) {
        City = city;
    }
    public String getWeeks() {
        return Weeks;
    }
    public void setWeeks(String weeks) {
        Weeks = weeks;
    }
    public String getDate() {
        return Date;
    }
    public void setDate(String date) {
        Date = date;
    }
    public String getWeather() {
        return Weather;
    }
    public void setWeather(String weather) {
        Weather = weather;
    }
    public String getImager() {
        return Imager;
    }
    public void setImager(String imager) {
        Imager = imager;
    }
    public String getTemperature() {
        return Temperature;
    }
    public void setTemperature(String temperature) {
        Temperature = temperature;
    }
    /**
     * The header has no line break after it, so the first line reads "+++++ weather info
     * +++++++Id=...", and each later field ends with \r\n. String concatenation turns a null field
     * into the text null, for example City=null. The result is for reading in logs and has no
     * parser here.
     */
    public String toDebugString() {
        StringBuffer sb = new StringBuffer();
        sb.append("+++++ weather info +++++++");
        sb.append("Id=" + Id).append("\r\n")
        .append("City=" + City).append("\r\n")
        .append("Weeks=" + Weeks).append("\r\n")
        .append("Date=" + Date).append("\r\n")
        .append("Weather=" + Weather).append("\r\n")
        .append("Imager=" + Imager).append("\r\n")
        .append("Temperature=" + Temperature).append("\r\n");
        return sb.toString();
    }

}
