package com.elraren.beishe.event;

public class Event {
    private int id;
    private String content;
    private String obj1;
    private String obj2;

    /**
     * Leaves obj1 and obj2 null; the other constructor leaves content null, so readers must know
     * which form was sent.
     */
    public Event(int id, String content) {
        this.id = id;
        this.content = content;
    }

    /**
     * Two-value form; getContent() returns null for events built this way.
     */
    public Event(int id, String obj1, String obj2) {
        this.id = id;
        this.obj1 = obj1;
        this.obj2 = obj2;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getObj1() {
        return obj1;
    }

    public String getObj2() {
        return obj2;
    }

}
