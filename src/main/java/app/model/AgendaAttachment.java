package app.model;

import rb.b_2;

/**
 * Each annotation repeats its field's name; showInGeneral and onlyLogged are ints, not booleans.
 */
public final class AgendaAttachment {

    @b_2("id") public int id;
    @b_2("url") public String url;
    @b_2("fileName") public String fileName;
    @b_2("name") public String name;
    @b_2("status") public String status;
    @b_2("agendaItemId") public int agendaItemId;
    @b_2("position") public int position;
    @b_2("showInGeneral") public int showInGeneral;
    @b_2("onlyLogged") public int onlyLogged;
    @b_2("size") public String size;
}
