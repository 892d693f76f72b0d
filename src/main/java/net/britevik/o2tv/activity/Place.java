/*
 * An empty serializable type with no fields or methods.
 */
package net.britevik.o2tv.activity;

import java.io.Serializable;

public class Place implements Serializable {
}
