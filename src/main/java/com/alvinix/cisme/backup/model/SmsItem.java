/*
 * A message row for a list: its id, contact name and text, with a selection flag that starts out
 * false.
 */
package com.alvinix.cisme.backup.model;

public final class SmsItem {

    public int id;
    public String contactName;
    public String messageContent;
    public boolean selected;

    public SmsItem(int id, String contactName, String messageContent) {
        this.id = id;
        this.contactName = contactName;
        this.messageContent = messageContent;

        this.selected = false;
    }
}
