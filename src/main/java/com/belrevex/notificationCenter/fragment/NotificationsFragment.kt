/*
 * Builds the notification list screen in code and binds it to NotificationListViewModel. Each
 * LiveData the view model exposes drives one view or message, while selection, swipes and
 * scrolling reach the view model through the adapter, SwipeCallback and InfiniteScrollListener,
 * which all receive this fragment. The selection state from the view model decides whether the
 * delete menu item exists. Deletions appear as a snackbar whose undo and dismissal are handled by
 * listener and callback objects given the deleted items.
 */
package com.belrevex.notificationCenter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.notificationCenter.NotificationCenter
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.adapter.NotificationListAdapter
import com.belrevex.notificationCenter.entity.BaseNotification
import com.belrevex.notificationCenter.entity.NotificationEvent
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.extensions.setVisible
import com.belrevex.notificationCenter.usecase.TrackAnalyticsEventUseCase
import com.google.android.material.snackbar.Snackbar

/**
 * The notification centre: the user's notifications, newest first, loaded a page at a time as
 * the list scrolls. A tap opens a notification (and marks it read); a long press selects
 * notifications, which the delete action removes, with a few seconds to undo before the service
 * deletes them.
 */
class NotificationsFragment : Fragment(), NotificationSelectionListener {

    /**
     * Created on first use and scoped to this fragment, so it outlives each recreated view.
     */
    internal val viewModel: NotificationListViewModel by lazy {
        ViewModelProvider(this).get(NotificationListViewModel::class.java)
    }
    /**
     * The fragment itself is passed as the NotificationSelectionListener, so item selection
     * reaches onItemSelected and isDeletionAllowed below.
     */
    internal val adapter: NotificationListAdapter by lazy { NotificationListAdapter(this) }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: FrameLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Mirrors progressVisibilityState; onCreateOptionsMenu reads it to decide whether to add the
     * delete item.
     */
    private var selecting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    /**
     * The three views are stacked in one FrameLayout in this order, so the centred progress bar,
     * added last, draws above the empty view, which draws above the list. The empty view and
     * progress bar start hidden until the view model says otherwise.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val style = NotificationCenter.instance.provider.notificationCenterStyle.notificationsRecyclerViewStyle
        recyclerView = RecyclerView(context).apply {
            id = R.id.notificationsRecyclerView
            layoutManager = LinearLayoutManager(context)
            adapter = this@NotificationsFragment.adapter
            setBackgroundResource(style.background)
            addItemDecoration(style.itemDecoration(context))
        }
        emptyView = FrameLayout(context).apply { visibility = View.GONE }
        NotificationCenter.instance.provider.viewProvider.render(emptyView)
        progressBar = ProgressBar(context).apply { visibility = View.GONE }
        return FrameLayout(context).apply {
            addView(recyclerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(emptyView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(progressBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addOnScrollListener(InfiniteScrollListener(this, view))
        ItemTouchHelper(SwipeCallback(this, 0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)).attachToRecyclerView(recyclerView)
        // Observing with the view's lifecycle owner stops these updates when the view is
        // destroyed, while the fragment and its view model may live on.
        val owner = viewLifecycleOwner
        viewModel.notificationEvent.observe(owner) { adapter.submitList(it) }
        viewModel.noNotifications.observe(owner) { emptyView.setVisible(it) }
        viewModel.loadingVisibilityEvent.observe(owner) { progressBar.setVisible(it) }
        viewModel.progressVisibilityState.observe(owner) {
            selecting = it
            // Re-runs onCreateOptionsMenu so the delete item follows the new selecting value.
            activity?.invalidateOptionsMenu()
        }
        // Posted to the list so the scroll runs later on the main thread instead of inside the
        // observer call.
        viewModel.scrollToTopEvent.observe(owner) { recyclerView.post(ScrollToTopRunnable(this)) }
        viewModel.selectedEvent.observe(owner) { showUndo(it) }
        viewModel.deletedEvent.observe(owner) { showUndo(it) }
        viewModel.titleEvent.observe(owner) { Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show() }
        viewModel.deleteAllNotifications()
        TrackAnalyticsEventUseCase().execute(NotificationEvent.ScreenEvent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds the delete item only while selecting is true, shown as an action in the bar.
        if (selecting) {
            menu.add(Menu.NONE, R.id.nc_menu_delete, Menu.NONE, R.string.nc_string_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nc_menu_delete) {
            viewModel.deleteSelectedNotifications()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onItemSelected(item: BaseNotification) = viewModel.toggleNotificationSelection(item)

    /**
     * Deletion is allowed only once at least one notification is selected.
     */
    override fun isDeletionAllowed() = viewModel.selectedCount > 0

    private fun showUndo(item: BaseNotification) {
        Snackbar.make(recyclerView, resources.getQuantityString(R.plurals.nc_string_notifications_deleted, 1, 1), Snackbar.LENGTH_LONG)
            .setAction(R.string.nc_string_undo, ActionClickListener(this, item))
            .addCallback(UndoSnackbarCallback(this, item))
            .show()
    }

    /**
     * The list size is both the plural selector and the number in the text, so three items give
     * the plural form with 3; the single-item overload fixes both to 1.
     */
    private fun showUndo(items: List<BaseNotification>) {
        Snackbar.make(recyclerView, resources.getQuantityString(R.plurals.nc_string_notifications_deleted, items.size, items.size), Snackbar.LENGTH_LONG)
            .setAction(R.string.nc_string_undo, RetryClickListener(this, items))
            .addCallback(DismissSnackbarCallback(this, items))
            .show()
    }
}
