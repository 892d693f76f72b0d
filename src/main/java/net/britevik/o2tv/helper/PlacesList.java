/*
 * Holds a JSON reply's status and list of Place results; @Key lets the Google HTTP client fill
 * each field from the JSON key of the same name.
 */
package net.britevik.o2tv.helper;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

import net.britevik.o2tv.activity.Place;

public class PlacesList implements Serializable {
    @Key
    public String status;
    @Key
    public List<Place> results;

}
