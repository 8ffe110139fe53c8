/*
 * Carries one push notification as an int id plus four strings, all set only by the constructor
 * and read back through getters, with no checks or parsing.
 */
package com.elraren.beishe.event;

public class PushEvent {
    private int id;
    private String order;
    private String details;
    private String message;
    private String fans;

    /**
     * All four strings have the same type, so their order here is the only guard against mixing
     * them up.
     */
    public PushEvent(int id, String order, String details, String message, String fans) {
        this.id = id;
        this.order = order;
        this.details = details;
        this.message = message;
        this.fans = fans;
    }

    public int getId() {
        return id;
    }

    public String getOrder() {
        return order;
    }

    public String getDetails() {
        return details;
    }

    public String getMessage() {
        return message;
    }

    public String getFans() {
        return fans;
    }
}
