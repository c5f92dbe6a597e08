/*
 * Declares SelectionListener, a public interface with no members.
 */
package com.ebay.app.common.fragments.dialogs;

public interface SelectionListener {
}
