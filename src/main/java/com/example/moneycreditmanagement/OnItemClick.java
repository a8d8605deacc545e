package com.example.moneycreditmanagement;

import com.example.moneycreditmanagement.utils.ContactList;

import java.io.IOException;

/**
 * Implemented by the screens that host a contact list; the list adapters call it when a row is
 * tapped, with the row's record and position.
 */
public interface OnItemClick {
    void onClick(ContactList contactList, int position) throws IOException;
}
