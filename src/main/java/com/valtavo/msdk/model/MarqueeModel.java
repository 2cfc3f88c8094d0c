package com.valtavo.msdk.model;

/**
 * 跑马灯: 日期 yyyy-MM-dd, 时间 HH:mm:ss, interval 分钟, distance_x/y 屏幕百分比
 */
public class MarqueeModel {

    private int interval;
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    private int circle_times;
    private int distance_x;
    private int distance_y;
    private String content;
    private String link;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getCircle_times() {
        return circle_times;
    }

    public void setCircle_times(int circle_times) {
        this.circle_times = circle_times;
    }

    public int getDistance_x() {
        return distance_x;
    }

    public void setDistance_x(int distance_x) {
        this.distance_x = distance_x;
    }

    public int getDistance_y() {
        return distance_y;
    }

    public void setDistance_y(int distance_y) {
        this.distance_y = distance_y;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
