/*
 * Reports a loaded Event, and a changed Event with a flag.
 */
package pl.elnobex.mkonferencja.manager;

import app.model.Event;

public interface ItemCallback {

    void onItemLoaded(Event event);


    void onItemChanged(Event event, boolean isPositive);

}
