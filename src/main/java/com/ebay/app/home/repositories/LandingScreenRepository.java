/*
 * Keeps one app-wide, ordered list of landing-screen widgets and decides how many of them, counted
 * from the top, may be shown. reload rebuilds the list for a context and then runs
 * refreshDisplayed. refreshDisplayed walks the widgets in order, moves each READY_TO_DISPLAY one
 * into displayed and stops at the first LOADING one; once a pass reaches the last widget it sets
 * ready and posts LandingScreenReadyEvent. Widget state changes arrive on the event bus and are
 * replayed later on the main looper by WidgetStateTask, which shares displayed and ready with this
 * class. Lifecycle calls are passed on to every widget.
 */
package com.ebay.app.home.repositories;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.homefeed.events.LandingScreenReadyEvent;
import com.ebay.app.events.LandingScreenWidgetWithState;
import com.ebay.app.home.models.AdListWidget;
import com.ebay.app.home.models.LandingScreenWidget;
import com.ebay.app.homefeed.sections.HomeScreenConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LandingScreenRepository extends BaseHomeFeedRepository{
    /**
     * Created lazily by getInstance under lock; the private no-arg constructor uses the global
     * config and the default event bus.
     */
    private static LandingScreenRepository instance;
    private static final Object lock = new Object();

    /**
     * Every widget for the current context, in screen order; rebuilt by updateContext and grown by
     * addCta.
     */
    private List<LandingScreenWidget> widgets = new ArrayList<>();
    /**
     * True only after a refreshDisplayed pass has reached the last widget; package-private so
     * WidgetStateTask can reset it.
     */
    boolean ready = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so the repository does not keep the context reachable; it starts empty, so the
     * first reload with any non-null context rebuilds the widgets.
     */
    private WeakReference<Context> contextRef = new WeakReference<>(null);
    /**
     * Widgets already reported through onWidgetReady, in the same order as widgets and ending
     * before the first LOADING one.
     */
    final List<LandingScreenWidget> displayed = new ArrayList<>();

    private LandingScreenRepository() {
        this(AppConfig.getInstance(), EventBus.getDefault());
    }

    /**
     * A null context leaves everything untouched. The widgets are rebuilt when a different context
     * arrives or resolved is true: old widgets are destroyed with the new context, categories are
     * refreshed, and the config's landing widgets replace them. The same context with resolved
     * false keeps the current list.
     */
    private void updateContext(Context context, boolean resolved) {
        if (context == null) {
            return;
        }

        if ((context != contextRef.get()) || resolved) {
            contextRef = new WeakReference<>(context);
            for (LandingScreenWidget w : widgets) {
                w.onDestroy(context);
            }
            widgets.clear();
            config.getHomeScreenConfig().refreshCategories();
            widgets.addAll(config.getHomeScreenConfig().getLandingWidgets());
        }
    }

    /**
     * Gets the singleton instance of this class
     *
     * @return instance of LandingScreenRepository
     */
    public static LandingScreenRepository getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LandingScreenRepository();
            }
        }
        return instance;
    }

    /**
     * An empty list counts as not loading, so addCta may still append to it.
     */
    private boolean isLastWidgetLoading() {
        int lastIndex = widgets.size() - 1;
        if (lastIndex < 0) {
            return false;
        }
        LandingScreenWidget last = widgets.get(widgets.size() - 1);
        return last.getState() == LandingScreenWidget.State.LOADING;
    }

    /**
     * Example with [A ready, B loading, C ready] and nothing displayed: A is added and reported, B
     * ends the pass, and no event is posted. When B later turns ready, A is passed over as already
     * shown, B and C are added, and reaching C sets ready and posts the event. A shown widget that
     * has left READY_TO_DISPLAY is removed along with every displayed widget after it and reported
     * through onWidgetChanged; the pass stops there only if that widget is loading again. Every
     * pass that reaches the last widget posts the event, even when nothing new was shown; an empty
     * list posts nothing.
     */
    final void refreshDisplayed() {
        for (int i = 0; i < widgets.size(); i++) {
            LandingScreenWidget widget = widgets.get(i);
            if (displayed.contains(widget)) {
                if (widget.getState() != LandingScreenWidget.State.READY_TO_DISPLAY) {
                    //find the expired widget then remove it and all widgets after
                    int index = displayed.indexOf(widget);
                    // Removing from the back keeps the indices still to be removed valid.
                    for (int j = displayed.size() - 1; j >= index; j--) {
                        displayed.remove(j);
                    }
                    ready = false;
                    onWidgetChanged(widget);
                    if (widget.getState() == LandingScreenWidget.State.LOADING) {
                        break;
                    }
                }
            }
            else {
                // Widgets that are neither loading nor ready, such as skipped ones, are passed
                // over without being shown.
                if (widget.getState() == LandingScreenWidget.State.LOADING) {
                    break;
                }
                else if (widget.getState() == LandingScreenWidget.State.READY_TO_DISPLAY) {
                    displayed.add(widget);
                    onWidgetReady(widget);
                }
            }
            if (widgets.size() - 1 == i) {
                ready = true;
                eventBus.post(new LandingScreenReadyEvent());
            }
        }
    }

    /**
     * Update widget display states.
     *
     * @param event should be valid instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWidgetStateChanged(LandingScreenWidgetWithState event) {
        // The subscriber already runs on the main thread; posting through the handler defers the
        // work to a later main-looper message instead of running it inside the bus dispatch.
        mainHandler.post(new WidgetStateTask(this, event));
    }

    /**
     * Package-private so a config and a bus can be supplied directly instead of the global
     * instances.
     */
    LandingScreenRepository(AppConfig config, EventBus eventBus) {
        super(config, eventBus);
    }

    @Override
    public void onWidgetAdded(Context context, LandingScreenWidget widget) {

    }

    @Override
    public void reload(Context context, boolean resolved) {
        // Order matters: the widgets are rebuilt before displayed and ready are cleared, so the
        // pass below starts again from the first widget of the current list.
        updateContext(context, resolved);
        displayed.clear();
        ready = false;

        // EventBus throws when an already registered subscriber registers again, so repeated
        // reloads must check first.
        if (!eventBus.isRegistered(LandingScreenRepository.this)) {
            eventBus.register(LandingScreenRepository.this);
        }

        refreshDisplayed();
    }

    @Override
    public void onDetach(Context context) {
        super.onDetach(context);

        // A detach from any other context leaves the widgets in place for the context that built
        // them.
        if (context == contextRef.get()) {
            // We are clearing all widgets if current context owns the repository.
            for (LandingScreenWidget w : widgets) {
                w.onDestroy(context);
            }
            widgets.clear();
            displayed.clear();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        for (LandingScreenWidget w : widgets) {
            w.onStop(context);
        }

    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);

        for (LandingScreenWidget w : widgets) {
            w.onStart(context);
        }
    }

    @Override
    public void addCta() {

        Context context = contextRef.get();
        // While the last widget is still loading no CTA is added, so no CTA is placed after a
        // loading widget.
        if (isLastWidgetLoading()) {
            return;
        }

        HomeScreenConfig config = this.config.getHomeScreenConfig();
        AdListWidget cta = config.nextCategory();
        // Example with three widgets: a position of 1 inserts the CTA before the second widget; 3,
        // or any negative value, appends it at the end.
        int position = config.countWidgets(widgets);

        // Without a live context or a next category, nothing is inserted.
        if (context != null && cta != null) {
            if (isOutOfRange(position)) {
                widgets.add(cta);
            }
            else {
                widgets.add(position, cta);
            }
            cta.onStart(context);
        }
    }

    @Override
    public boolean isDisplayable() {
        return config.getHomeScreenConfig().isReadyFor(widgets);
    }

    @Override
    public boolean isAllReady() {
        return ready;
    }

    private boolean isOutOfRange(int position) {
        return position < 0 || position >= widgets.size();
    }
}
