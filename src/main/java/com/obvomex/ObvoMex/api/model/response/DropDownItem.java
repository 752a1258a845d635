package com.obvomex.ObvoMex.api.model.response;

/**
 * One entry of a drop-down list, such as a country or a state. Entries sort by label.
 */
public class DropDownItem implements Comparable<DropDownItem> {
    private String label;
    private String value;
    private boolean selected;

    public DropDownItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(DropDownItem other) {
        return label.compareToIgnoreCase(other.label);
    }
}
