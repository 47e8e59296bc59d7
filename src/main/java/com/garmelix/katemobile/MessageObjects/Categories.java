/*
 * Holds four boolean flags, sender, contact, unread and sent, and treats two instances as equal
 * only when every flag matches.
 */
package com.garmelix.katemobile.MessageObjects;

public class Categories
{
    public boolean sender;
    public boolean contact;
    public boolean unread;
    public boolean sent;

    public Categories(boolean sender, boolean contact, boolean unread, boolean sent)
    {
        this.sender = sender;
        this.contact = contact;
        this.unread = unread;
        this.sent = sent;
    }

    /**
     * A null or non-Categories argument fails the instanceof test, so the result is false.
     */
    @Override public boolean equals(Object o)
    {
        if (o instanceof Categories)
        {
            Categories other = (Categories) o;

            if (other.sender == sender && other.contact == contact && other.unread == unread && other.sent == sent)
                return true;
        }
        return false;
    }
}
