/*
 * Wraps an action so that, when run, it executes only if the given dialog fragment is still added;
 * later UI-thread work is dropped after the fragment detaches.
 */
package com.ebay.app.common.fragments.dialogs;

class AddedCheckRunnable implements Runnable {
    final BaseDialogFragment fragment;
    final Runnable action;

    AddedCheckRunnable(BaseDialogFragment fragment, Runnable action){
        this.fragment = fragment;
        this.action = action;
    }

    public void run(){
        if(fragment.isAdded()){
            action.run();
        }
    }

}
