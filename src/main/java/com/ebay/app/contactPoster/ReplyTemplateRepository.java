/*
 * Loads reply templates by key and keeps each one it receives in memory. fetchTemplate answers
 * from the cache at once when it can; otherwise it starts an asynchronous request whose
 * ReplyTemplateCallback fills the cache and notifies listeners. Results go to every registered
 * listener, not only the caller that asked, so listeners must be added before fetching.
 */
package com.ebay.app.contactPoster;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.contactPoster.models.ReplyTemplate;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class ReplyTemplateRepository {
    private EbayApiService api;

    private static ReplyTemplateRepository instance;

    final Set<ReplyTemplateListener> listeners;
    /**
     * Package-private so ReplyTemplateCallback can store fetched templates. Hashtable makes each
     * get and put synchronized and rejects null keys and values.
     */
    Hashtable<String, ReplyTemplate> templateCache = new Hashtable<>();

    private ReplyTemplateRepository() {
        this(ApiServiceImpl.getDefaultInstance());
    }

    /**
     * Constructor with ApiService injection.
     *
     * @param api The API implementation to inject
     */
    ReplyTemplateRepository(EbayApiService api) {
        this.api = api;

        listeners = new HashSet<>();
    }

    public synchronized static ReplyTemplateRepository getInstance() {
        if (instance == null) {
            instance = new ReplyTemplateRepository();
        }

        return instance;
    }

    public void removeListener(ReplyTemplateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * A listener added twice is kept once.
     */
    public void addListener(ReplyTemplateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * On a cache hit, listeners are called synchronously on the caller's thread and no request is
     * made. fallbackTemplateKey is used only for the network request, and a null templateKey makes
     * the Hashtable lookup throw NullPointerException.
     */
    public void fetchTemplate(final String templateKey, final String fallbackTemplateKey) {
        ReplyTemplate template = templateCache.get(templateKey);
        if (template != null) {
            for (ReplyTemplateListener listener : listeners) {
                listener.onTemplateLoaded(template);
            }

            return;
        }

        api.getRawReplyTemplate(templateKey, fallbackTemplateKey).enqueue(new ReplyTemplateCallback(this, templateKey));
    }

    public interface ReplyTemplateListener {

        void onTemplateLoaded(ReplyTemplate template);
        void onTemplateError(ApiError error);
    }
}
