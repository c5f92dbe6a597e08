package com.belrevex.messageBox.adapters.viewHolders

/**
 * A view that a presenter drives.
 */
interface BaseView
