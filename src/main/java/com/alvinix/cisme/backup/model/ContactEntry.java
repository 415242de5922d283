/*
 * Contact row with a selection flag. Entries order themselves by display name, so
 * ContactUtils.listContacts can sort a list of them with Collections.sort.
 */
package com.alvinix.cisme.backup.model;

public final class ContactEntry implements Comparable {

    public int contactId;
    public String displayName;
    public boolean selected;

    public ContactEntry(int contactId, String displayName) {
        this.contactId = contactId;
        this.displayName = displayName;

        this.selected = false;
    }

    /**
     * The raw Comparable casts its argument, so comparing against anything but a ContactEntry
     * throws ClassCastException; the order is String.compareTo's case-sensitive order.
     */
    @Override
    public int compareTo(Object another) {
        return this.displayName
                .compareTo(((ContactEntry)another).displayName);
    }
}
