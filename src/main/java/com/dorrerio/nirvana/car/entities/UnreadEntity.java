/*
 * Holds one long field, messageUnread, which is read and written through a getter and setter.
 */
package com.dorrerio.nirvana.car.entities;

public class UnreadEntity {

    private long messageUnread;

    public long getMessageUnread() {
        return messageUnread;
    }

    public void setMessageUnread(long messageUnread) {
        this.messageUnread = messageUnread;
    }
}
