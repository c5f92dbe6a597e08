/*
 * Builds and runs a configurable alert-style dialog whose title, message, up to three buttons,
 * optional custom layout and callbacks are all carried in the fragment arguments, so they can be
 * read back when the view is created. ActionDialogBuilder collects settings and build() hands them
 * to newInstance, which writes them into a Bundle. onCreateView reads that Bundle into fields and
 * wires the views that ScrollDialogFragment inflates. Callbacks are stored as listener class names
 * and resolved at event time through findListener, either to a fragment tagged with that name or
 * else to the host activity. Every button click, cancel and custom-layout inflation is also posted
 * on the EventBus.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.cache.events.DialogCancelEvent;
import com.ebay.app.cache.events.DialogCustomLayoutEvent;
import com.ebay.app.cache.events.DialogEvent;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the click listener for all three buttons and, when a key listener name is set, as
 * the dialog's key listener.
 */
public class ActionDialog extends ScrollDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * These are filled from the arguments in onCreateView and keep their initial values until
     * then, so code that runs before the view exists, such as showReplacing, must read the
     * arguments instead.
     */
    private String dialogName = null;
    private Bundle callbackObject = null;
    private boolean cancelable = false;
    private String customLayoutListenerName = null;
    private String positiveListenerName = null;
    private String negativeListenerName = null;
    private String neutralListenerName = null;
    private String cancelListenerName = null;
    private String keyListenerName = null;
    /**
     * Whether a press on the matching button dismisses the dialog before its listener runs;
     * onCreateView reads each with a default of true.
     */
    private boolean dismissOnPositive;
    private boolean dismissOnNeutral;
    private boolean dismissOnNegative;
    /**
     * Only read in onKey, so it can block back only when a key listener name was also supplied.
     */
    private boolean preventDismissOnBack;

    /**
     * Legacy listener instances live only in these fields, never in the arguments, and in onClick
     * they take precedence over the class-name lookup.
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    private ClickListener legacyPositiveListener;
    @Deprecated
    private ClickListener legacyNegativeListener;
    @Deprecated
    private ClickListener legacyNeutralListener;

    /**
     * Each find helper resolves a stored class name through findListener: first a fragment whose
     * tag equals that name, otherwise the activity if it implements the type. A null name skips
     * the fragment lookup, so an activity implementing the interface still gets the callback.
     */
    private ClickListener findClickListener(String listenerName){
        return findListener(listenerName, ClickListener.class);
    }

    private CancelListener findCancelListener(String listenerName){
        return findListener(listenerName, CancelListener.class);
    }

    private CustomLayoutListener findCustomLayoutListener(String listenerName){
        return findListener(listenerName, CustomLayoutListener.class);
    }

    private KeyEventListener findKeyListener(String listenerName){
        return findListener(listenerName, KeyEventListener.class);
    }


    /**
     * Serialises every setting into the arguments Bundle so onCreateView can rebuild the dialog
     * from it; listener classes are stored by fully qualified name, which is the tag findListener
     * later searches for.
     */
    @SuppressWarnings("deprecation")
    private static ActionDialog newInstance(String name, String title, String message,
        String positiveButton, Class<? extends ClickListener> positiveListener,
        String negativeButton, Class<? extends ClickListener> negativeListener,
        String neutralButton, Class<? extends ClickListener> neutralListener,
        boolean cancelable, Class<? extends CancelListener> cancelListener,
        int customLayout, Class<? extends CustomLayoutListener> customLayoutListener,
        Class<? extends KeyEventListener> keyListener,
        Bundle callbackObject,
        @Deprecated ClickListener legacyPositiveListener,
        @Deprecated ClickListener legacyNegativeListener,
        @Deprecated ClickListener legacyNeutralListener,
          boolean dismissPositive,
          boolean dismissNeutral,
          boolean dismissNegative,
          boolean preventDismissOnBack) {
        ActionDialog dialog = new ActionDialog();

        Bundle args = new Bundle();
        args.putString("dialogName", name);
        args.putString("title", title);
        args.putString("message", message);

        // Optional strings and class names are written only when non-null, so a missing key reads
        // back as null: a null button text hides that button, and a null listener name leaves only
        // the activity fallback in findListener.
        if(positiveButton != null)
           args.putString("positiveButton", positiveButton);
        if(positiveListener != null)
            args.putString("positiveListener", positiveListener.getName());
        if(negativeButton!=null) {
            args.putString("negativeButton", negativeButton);
        }
        if(negativeListener!=null) {
            args.putString("negativeListener", negativeListener.getName());
        }
        if(neutralButton!=null) {
            args.putString("neutralButton", neutralButton);
        }
        if(neutralListener!=null) {
            args.putString("neutralListener", neutralListener.getName());
        }
        // Only a true value is written; onCreateView reads this key with a false default, so both
        // cases give the same result.
        if(cancelable==true){
            args.putBoolean("cancelable", cancelable);
        }
        if(cancelListener!=null) {
            args.putString("cancelListener", cancelListener.getName());
        }
        // -1 is the no-custom-layout sentinel, matching the builder default and the getInt default
        // used in onCreateView.
        if(customLayout!=-1){
            args.putInt("customLayout", customLayout);
        }
        if (customLayoutListener!=null){
            args.putString("customLayoutListener", customLayoutListener.getName());
        }
        if (keyListener!=null){
            args.putString("keyListener", keyListener.getName());
        }
        // The four dismiss flags are always written, so the defaults used when reading them never
        // apply to dialogs made here.
        args.putBoolean("dismissPositive",dismissPositive);
        args.putBoolean("dismissNeutral", dismissNeutral);
        args.putBoolean("dismissNegative", dismissNegative);
        args.putBoolean("preventDismissOnBack", preventDismissOnBack);
        dialog.legacyPositiveListener = legacyPositiveListener;
        dialog.legacyNegativeListener = legacyNegativeListener;
        dialog.legacyNeutralListener = legacyNeutralListener;

        // Stored even when null; getBundle then returns null and every listener receives a null
        // callbackObject.
        args.putBundle("callbackObject", callbackObject);

        dialog.setArguments(args);

        // Starts non-cancelable; onCreateView later applies the requested cancelable flag once the
        // arguments have been read.
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * The cancel listener is looked up only for cancelable dialogs, but the DialogCancelEvent is
     * posted in every case before the base class handles the cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog){
        if(cancelable){
            CancelListener listener = findCancelListener(cancelListenerName);
            if(listener!=null){
                listener.onCancelled(dialogName, callbackObject);
            }
        }
        EventBus.getDefault().post(new DialogCancelEvent(dialogName));

        super.onCancel(dialog);
    }

    /**
     * Maps the clicked button to its dismiss flag, listener name, legacy listener and
     * DialogInterface code, then notifies the listener and posts a DialogEvent. Example: a
     * negative press with dismissOnNegative true dismisses first, then calls onClick(dialogName,
     * BUTTON_NEGATIVE, callbackObject).
     */
    @Override
    public void onClick(View v){

        ClickListener listener = null;
        String command = null;
        // Stays BUTTON_POSITIVE for an unrecognised view id; command then stays null, so only the
        // activity fallback can receive that click.
        int commandCode = DialogInterface.BUTTON_POSITIVE;
        if ( v.getId() == R.id.dialog_button_positive) {
            // Dismissal happens before the listener call; BaseDialogFragment.dismiss returns
            // without dismissing if the activity is not resumed.
            if (dismissOnPositive) {
                dismiss();
            }
            command = positiveListenerName;
            listener = legacyPositiveListener;
        }
        else if ( v.getId() == R.id.dialog_button_negative) {
            commandCode = DialogInterface.BUTTON_NEGATIVE;
            if (dismissOnNegative) {
                dismiss();
            }
            command = negativeListenerName;
            listener = legacyNegativeListener;
        }
        else if ( v.getId() == R.id.dialog_button_neutral) {
            commandCode = DialogInterface.BUTTON_NEUTRAL;
            if (dismissOnNeutral) {
                dismiss();
            }
            command = neutralListenerName;
            listener = legacyNeutralListener;
        }
        // A legacy listener wins; otherwise the stored class name is resolved now, at click time,
        // so a listener fragment added after the dialog was shown is still found.
        if (listener == null) {
            listener = findClickListener(command);
        }
        if(listener!=null) {
            listener.onClick(dialogName,commandCode, callbackObject);
        }

        // Posted whether or not a listener was found, so EventBus subscribers see every button
        // press.
        EventBus.getDefault().post(new DialogEvent(dialogName,commandCode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so the no-title style and
        // theme take effect.
        setStyle(android.app.DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
    }

    /**
     * Reads all arguments into fields, then configures the views inflated by ScrollDialogFragment:
     * title and message are hidden when null, buttons with text are shown, enabled and routed to
     * onClick, and the custom layout area is filled or hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();

        dialogName = args.getString("dialogName");
        if(dialogName==null){
            // A name is mandatory because it is the tag showReplacing uses and the identifier
            // passed to every listener and event.
            throw new RuntimeException("Dialog name can't be empty.");
        }
        int customLayout = args.getInt("customLayout",-1);
        customLayoutListenerName = args.getString("customLayoutListener");

        String title = args.getString("title");
        String message = args.getString("message");
        String positiveButtonText = args.getString("positiveButton");
        positiveListenerName = args.getString("positiveListener");
        String negativeButtonText = args.getString("negativeButton");
        negativeListenerName = args.getString("negativeListener");
        String neutralButtonText = args.getString("neutralButton");
        neutralListenerName = args.getString("neutralListener");
        cancelable = args.getBoolean("cancelable", false);
        cancelListenerName = args.getString("cancelListener");
        keyListenerName = args.getString("keyListener");
        callbackObject = args.getBundle("callbackObject");

        dismissOnPositive = args.getBoolean("dismissPositive", true);
        dismissOnNeutral = args.getBoolean("dismissNeutral", true);
        dismissOnNegative = args.getBoolean("dismissNegative", true);
        preventDismissOnBack = args.getBoolean("preventDismissOnBack", false);

        if(title==null){
            titleView.setVisibility(View.GONE);
        }
        else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if(message==null){
            messageView.setVisibility(View.GONE);
        }
        else {
            // The message is parsed as HTML, and LinkMovementMethod makes any links in it
            // clickable.
            CharSequence formattedMessage = Html.fromHtml(message);
            messageView.setText(formattedMessage);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setVisibility(View.VISIBLE);
        }

        // A button without text is disabled as well as hidden and gets no click listener, so only
        // buttons with text can reach onClick.
        if(positiveButtonText==null){
            positiveButton.setVisibility(View.GONE);
            positiveButton.setEnabled(false);
        }
        else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setEnabled(true);
            positiveButton.setText(positiveButtonText);
            positiveButton.setOnClickListener(this);
            positiveButton.setAllCaps(true);
        }
        if(negativeButtonText==null){
            negativeButton.setVisibility(View.GONE);
            negativeButton.setEnabled(false);
        }
        else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setEnabled(true);
            negativeButton.setText(negativeButtonText);
            negativeButton.setOnClickListener(this);
            negativeButton.setAllCaps(true);
        }
        if(neutralButtonText==null){
            neutralButton.setVisibility(View.GONE);
            neutralButton.setEnabled(false);
        }
        else {
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setEnabled(true);
            neutralButton.setText(neutralButtonText);
            neutralButton.setOnClickListener(this);
            neutralButton.setAllCaps(true);
        }
        // Applies the real cancelable flag, replacing the false set in newInstance.
        setCancelable(cancelable);

        // onKey is installed only when a key listener name exists, so without one a back press
        // follows the dialog's normal cancel behaviour.
        if (keyListenerName != null) {
            getDialog().setOnKeyListener(this);
        }

        if(customLayout==-1){
            // buttonContainer is the view with id dialog_container, and findViewById on a view
            // also matches the view itself, so this hides the custom layout area when no layout
            // was requested.
            buttonContainer.findViewById(R.id.dialog_container).setVisibility(View.GONE);
        } else{

            // Inflated without a parent, so the root's XML layout params are not applied; the
            // explicit MATCH_PARENT/WRAP_CONTENT params below supply them.
            View customLayoutWrapper = inflater.inflate(customLayout, null);

            // have the custom layout stretch the full width of the dialog
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            // Listeners and subscribers get the inflated view before it is attached to the
            // container, so they can fill it in before it is shown.
            notifyCustomLayoutInflated(customLayoutWrapper);
            buttonContainer.setVisibility(View.VISIBLE);
            buttonContainer.addView(customLayoutWrapper, contentParams);
        }


        return v;
    }

    /**
     * With a key listener configured, back dismisses the dialog unless preventDismissOnBack is
     * set, and the key event is still forwarded; the listener's return value decides whether the
     * event counts as handled. Without a key listener it returns false and normal handling
     * applies.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyListenerName != null) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(!preventDismissOnBack){
                    // Called on the DialogInterface directly, so the resumed-activity check in
                    // BaseDialogFragment.dismiss is not applied here.
                    dialog.dismiss();
                }
            }
            KeyEventListener listener = findKeyListener(keyListenerName);
            if (listener != null){
                return listener.onKeyEvent(dialogName, keyCode, event, callbackObject);
            }
        }
        return false;
    }

    /**
     * Shows the dialog but dismisses any existing fragment with the same tag in the provided manager.
     * @param parentActivity the parent activity to use.
     */
    public void showReplacing(Activity parentActivity, FragmentManager manager) {
        if(manager!=null)
        {
            // dismiss any existing dialog registered under the same name
            String dialogID = getArguments().getString("dialogName");
            // The tag comes from the arguments because dialogName is only set in onCreateView,
            // which has not yet run for a dialog about to be shown. A null manager shows nothing.
            Fragment existingDialog = manager.findFragmentByTag(dialogID);
            // Only an ActionDialog under the same tag is dismissed; any other fragment with that
            // tag is left in place.
            if(existingDialog!=null && existingDialog instanceof ActionDialog){
                ActionDialog oldDialog = (ActionDialog)existingDialog;
                oldDialog.dismiss();
            }

            //then display the new dialog
            show(parentActivity, manager, dialogID);
        }
    }

    /**
     * Resolves the custom layout listener, which falls back to the activity when no name was set,
     * then posts a DialogCustomLayoutEvent whether or not a listener was found.
     */
    private void notifyCustomLayoutInflated(View customLayoutContent){
        CustomLayoutListener listener = findCustomLayoutListener(customLayoutListenerName);
        if(listener!=null){
            listener.onCustomLayoutInflated(dialogName,customLayoutContent,callbackObject);
        }

        EventBus.getDefault().post(new DialogCustomLayoutEvent(dialogName, customLayoutContent));
    }

    /**
     * A class that is used to construct an instance of ActionDialog.  Users should be able
     * to chain methods and build up a dialog but rely on a sane set of defaults, eventually
     * calling build() to construct an ActionDialog instance with their preferences.
     */
    public static class ActionDialogBuilder {
        /**
         * Builder defaults: no title, message, buttons or custom layout (-1), not cancelable,
         * every button dismisses on click, and back is not blocked.
         */
        private String title = null;
        private String message = null;
        private String positiveButton = null;
        private String negativeButton = null;
        private String neutralButton = null;
        private String dialogName = null;
        private Bundle callbackObject = null;
        private boolean cancelable = false;
        private int customLayout = -1;
        private boolean dismissOnPositive = true;
        private boolean preventDismissOnBack = false;
        private boolean dismissOnNeutral = true;
        private boolean dismissOnNegative = true;
        private Class<? extends ClickListener> positiveListener = null;
        private Class<? extends ClickListener> negativeListener = null;
        private Class<? extends ClickListener> neutralListener = null;

        private Class<? extends CancelListener> cancelListener = null;
        private Class<? extends CustomLayoutListener> customLayoutListener = null;
        private Class<? extends KeyEventListener> keyListener = null;

        @Deprecated
        private ClickListener legacyPositiveListener = null;
        @Deprecated
        private ClickListener legacyNegativeListener = null;
        @Deprecated
        private ClickListener legacyNeutralListener = null;

        /**
         * The name becomes the dialog's fragment tag and identifier; onCreateView throws if it is
         * null.
         */
        public ActionDialogBuilder(String dialogName) {
            this.dialogName = dialogName;
        }

        public ActionDialogBuilder setCustomLayout(int customLayout) {
            this.customLayout = customLayout;
            return this;
        }

        public ActionDialogBuilder setCustomLayoutListener(Class<? extends CustomLayoutListener> customLayoutListener) {
            this.customLayoutListener = customLayoutListener;
            return this;
        }

        public ActionDialogBuilder setPositiveButton(String positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public ActionDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ActionDialogBuilder setPositiveListener(Class<? extends ClickListener> positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public ActionDialogBuilder setCallbackObject(Bundle callbackObject) {
            this.callbackObject = callbackObject;
            return this;
        }

        /**
         * Sets whether the dialog can be cancelled; only a cancelable dialog consults its cancel
         * listener.
         */
        public ActionDialogBuilder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ActionDialogBuilder setKeyListener(Class<? extends KeyEventListener> keyListener) {
            this.keyListener = keyListener;
            return this;
        }

        public ActionDialogBuilder setNegativeListener(Class<? extends ClickListener> negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public ActionDialogBuilder setCancelListener(Class<? extends CancelListener> cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public ActionDialogBuilder setNegativeButton(String negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        public ActionDialogBuilder setDismissOnPositive(boolean dismissOnPositive) {
            this.dismissOnPositive = dismissOnPositive;
            return this;
        }

        public ActionDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Use this method to cause your dialog to be permanently locked in.  This will prevent it from being dismissed by the
         * system back button.
         * @param preventDismissOnBack true if the dialog should not be dismissed when the back button is pressed; false otherwise.
         * @return this builder
         */
        public ActionDialogBuilder setPreventDismissOnBack(boolean preventDismissOnBack) {
            this.preventDismissOnBack = preventDismissOnBack;
            return this;
        }

        /**
         * Passes the collected settings to newInstance; the returned dialog still has to be shown
         * with show or showReplacing.
         */
        public ActionDialog build() {
            return newInstance(dialogName, title, message, positiveButton, positiveListener, negativeButton,
                    negativeListener,neutralButton,neutralListener,cancelable, cancelListener,customLayout,
                    customLayoutListener,keyListener,callbackObject, legacyPositiveListener, legacyNegativeListener,
                    legacyNeutralListener, dismissOnNeutral, dismissOnNegative, dismissOnPositive, preventDismissOnBack);
        }
    }

}
