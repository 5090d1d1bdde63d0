/*
 * Plain data holder filled by Gson through its fields: there are no setters, and a key missing
 * from the JSON leaves its field null, which the getter then returns.
 */
package com.app.tuiflycrew.model;

/**
 * A pushed notification, read with Gson from JSON whose keys are the field names.
 */
public class Notification {
    /**
     * The snake_case names must match the JSON keys exactly; after a rename the field would stay
     * null, as Gson skips keys it has no field for.
     */
    private String notification_id, type, flight_nr, from_to, out_date, in_date, fun, extra_info, extra;

    public String getNotification_id() {
        return notification_id;
    }

    public String getType() {
        return type;
    }

    public String getFlight_nr() {
        return flight_nr;
    }

    public String getFrom_to() {
        return from_to;
    }

    public String getOut_date() {
        return out_date;
    }

    public String getIn_date() {
        return in_date;
    }

    public String getFun() {
        return fun;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public String getExtra() {
        return extra;
    }
}
