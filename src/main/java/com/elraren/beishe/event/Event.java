package com.elraren.beishe.event;

public class Event {
    private int id;
    private String content;
    private String year;
    private String month;

    /**
     * Leaves year and month null; the other constructor leaves content null, so readers must know
     * which form was sent.
     */
    public Event(int id, String content) {
        this.id = id;
        this.content = content;
    }

    /**
     * Two-value form; getContent() returns null for events built this way.
     */
    public Event(int id, String year, String month) {
        this.id = id;
        this.year = year;
        this.month = month;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

}
