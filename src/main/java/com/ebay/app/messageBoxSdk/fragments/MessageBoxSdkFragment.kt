/*
 * Hosts the conversation list inside its own layout and routes the list's errors to ErrorHandler.
 * ErrorHandler calls back into this fragment to show a network-failure dialog or, on session
 * timeout, open the login screen. The error subscription is made when the view is created and
 * cleared when the view is destroyed.
 */
package com.ebay.app.messageBoxSdk.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ebay.app.base.BaseFragment
import com.ebay.app.rx.DisposableOwner
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.fragments.conversationList.ConversationListFragment
import com.drarotor.android.beta.R
import io.reactivex.disposables.CompositeDisposable

class MessageBoxSdkFragment : BaseFragment(), DisposableOwner, ErrorView {

    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun getDisposable() = disposable

    /**
     * Holds this fragment as its ErrorView, so handled errors land in the two overrides below.
     */
    private val presenter: ErrorHandler = ErrorHandler(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val childFragment = ConversationListFragment.newInstance()

        val root = inflater.inflate(R.layout.message_box_sdk_fragment, container, false)

        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.conversation_fragment_container, childFragment)
        fragmentTransaction.commit()

        // A fresh child list and subscription are made on each view creation; onDestroyView clears
        // the subscription, so a recreated view does not leave the old one running alongside the
        // new one.
        childFragment.errors
            .subscribe { error -> presenter.handleError(error) }
            .addTo(disposable)

        return root
    }

    override fun onDestroyView() {
        // clear keeps the container usable for the next onCreateView, while onDestroy handles
        // final disposal.
        disposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        dispose()
        super.onDestroy()
    }

    override fun showNetworkFailure() {
        startNetworkFailureDialog()
    }

    override fun showSessionTimeout() {
        startActivity(Intent(activity, LoginActivity::class.java))
    }
}
