/*
 * Groups items under a header: the title of one section and the SingleItemModel list shown beneath
 * it.
 */
package com.altevel.sahana;

import java.util.ArrayList;

public class SectionDataModel {

    private String headerTitle;
    /**
     * This stays null until setAllItemsInSection is called, and the setter keeps the caller's own
     * list rather than a copy.
     */
    private ArrayList<SingleItemModel> allItemsInSection;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public ArrayList<SingleItemModel> getAllItemsInSection() {
        return allItemsInSection;
    }

    public void setAllItemsInSection(ArrayList<SingleItemModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
