/*
 * Data holder with public mutable colour, icon and text fields.
 */
package com.altevel.sahana;

public class LuckyItem {

    public int color;

    public int icon;

    public String secondaryText;

    public int secondaryTextOrientation;

    public String topText;
}
