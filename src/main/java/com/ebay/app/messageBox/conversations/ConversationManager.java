/*
 * Keeps an in-memory list of the user's conversations and loads, refreshes and edits it through
 * the API service. Every network call runs on the injected executor, a single-thread one by
 * default. Lookups read the current list field, while work on the executor either swaps in a
 * rebuilt Editable (upsert, delete, full refresh) or appends in place (addConversation). Changes
 * fan out to registered listeners through the notify methods, and a listener or callback passed to
 * a single call gets its own result directly. A full reload is skipped while the cached list is
 * under ten minutes old and no invalidate has been requested.
 */
package com.ebay.app.messageBox.conversations;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.ApiErrorListener;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.common.utils.DateProvider;
import com.ebay.app.messageBox.ConversationListMerger;
import com.ebay.app.messageBox.ConversationListMergerImpl;
import com.ebay.app.messageBox.PapiConversationMapper;
import com.ebay.app.messageBox.NewMessageFinder;
import com.ebay.app.messageBox.NewMessageStrategy;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.models.RawPapiConversation;
import com.ebay.app.p2pPayments.repositories.InviteRequestRepository;
import com.ebay.app.p2pPayments.repositories.P2pInvoiceRepository;
import com.ebay.app.userAccount.UserAccountManager;
import app.logging.AppLog;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds a list of conversations, and deals with loading/caching them
 *
 */
public class ConversationManager implements ConversationStore {
    private static final String TAG = AppLog.tagFor(ConversationManager.class);
    
    /**
     * Lazily created shared instance; tests and other callers can build their own through the
     * package-private constructor instead.
     */
    private static ConversationManager instance = null;
    /**
     * Sets backed by a ConcurrentHashMap ignore duplicate registrations, and their iterators are
     * weakly consistent, so a listener added or removed during a notify loop does not break the
     * loop.
     */
    private final Set<ConversationListener> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));
    private final Set<ConversationCallback> callbacks = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));
    private final Set<ConversationListener> secondaryListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));
    private final DateProvider clock;
    private final NewMessageStrategy messageMerger;
    private final ConversationListMerger conversationListMerger;
    private final EbayApiService apiService;
    private final UserAccountManager userSession;
    /**
     * Null until the first load, reset or add; upsert, delete and refresh replace this reference
     * instead of editing the list it points to.
     */
    private ConversationList.Editable conversations;
    /**
     * Starts true so the first loadConversations always fetches; it is cleared only in
     * applyConversationList, which also sets lastRefreshTime.
     */
    private boolean needsRefresh = true;
    private boolean loaded = false;
    private String activeConversationId = null;
    private Date lastRefreshTime;

    final MessageBoxConfig reportingPolicy;

    private final Executor executor;

    /**
     * Builds the instance on first call with the system clock, the default mergers and API
     * service, and a new single-thread executor, then returns the same object afterwards.
     */
    public static ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager(
                    DateProvider.SystemDateProvider.create(),
                    new NewMessageFinder(),
                    new ConversationListMergerImpl(),
                    ApiServiceImpl.getDefaultInstance(),
                    UserAccountManager.getInstance(),
                    Executors.newSingleThreadExecutor(),
                    MessageBoxConfig.getConfig());
        }
        
        return instance;
    }

    /**
     * Registers an AccountStateListener on the shared UserAccountManager, so each constructed
     * manager is tied to login-state changes.
     */
    ConversationManager(DateProvider clock,
                        NewMessageStrategy messageMerger,
                        ConversationListMerger conversationListMerger,
                        EbayApiService apiService,
                        UserAccountManager accountManager,
                        Executor executor,
                        MessageBoxConfig reportingPolicy) {
        this.clock = clock;
        this.messageMerger = messageMerger;
        this.conversationListMerger = conversationListMerger;
        this.apiService = apiService;
        this.userSession = accountManager;
        this.reportingPolicy = reportingPolicy;
        this.executor = executor;
        UserAccountManager.getInstance().addLoginStateListener(
                new AccountStateListener(this));
    }

    /**
     * Checking needsRefresh first also keeps lastRefreshTime from being read before any successful
     * load, since the flag is true until then. Example: last refresh at T, now T + 600001 ms, so
     * 600001 > 600000 and a refresh is due.
     */
    private boolean isRefreshDue() {
        long refreshInterval = 600000; // 10 minutes
        return needsRefresh || clock.get().getTime() - lastRefreshTime.getTime() > refreshInterval;
    }

    @Override
    public void invalidate() {
        needsRefresh = true;
    }

    /**
     * Pulls the latest messages of one conversation in the background and merges any new ones into
     * the stored conversation; failures are only logged and no callback is made.
     */
    @Override
    public void fetchNewMessages(String conversationId) {
        // Asynchronously load the conversation's messages (limit 10)
        int limit = 10;
        executor.execute(() -> {
            Call<Conversation> call = apiService.getPopulatedConversation(
                    userSession.getLoggedInUserId(), conversationId, limit);
            try {
                Response<Conversation> response = call.execute();
                if (response.isSuccessful()) {
                    Conversation conversation = response.body();
                    addNewMessages(conversation);
                } else {
                    // log the error, but don't display it to the user
                    AppLog.error(TAG, "Server error getting new messages for conversation id " + conversationId + " -- " + response.code());
                }
            } catch (IOException e) {
                // log the error, but don't display it to the user
                AppLog.error(TAG, "Error getting new messages for conversation id " + conversationId, e);
            }
        });
    }

    public ConversationList getConversations() {
        return conversations;
    }

    public String getActiveConversationId() {
        return activeConversationId;
    }

    /**
     * Replaces a stored conversation that matches (see isSameConversation) or appends it when none
     * matches, then notifies listeners with "changed" or "added" accordingly. With no list yet it
     * delegates to addConversation, which also invalidates the cache.
     */
    private void upsertConversation(Conversation conversation) {
        if (conversations == null) {
            addConversation(conversation);
            return;
        }
        // The edit is done on a new Editable that is assigned to the field only once complete.
        ConversationList.Editable updated = new ConversationList.Editable();
        updated.addAll(conversations.getNativeList());
        boolean found = false;
        for (int i = 0; i < updated.size(); i++) {
            if (isSameConversation(conversation, updated.get(i))) {
                found = true;
                // Only the first match is replaced; the loop stops there.
                updated.set(i, conversation);
                break;
            }
        }
        if (!found) {
            updated.add(conversation);
        }
        conversations = updated;
        if (!found) {
            notifyConversationAdded(conversation);
        } else {
            notifyConversationChanged(conversation);
        }
    }

    @Override
    public void refresh() {
        loadConversations(null, false);
    }

    /**
     * Goes to the server unless the conversation is known, locally created and has no unread
     * messages; in that case the local copy is returned at once with a new-message count of 0.
     */
    @Override
    public void fetchConversation(String conversationId, final ConversationCallback callback) {
        final Conversation conversation = getConversation(conversationId);
        // The unread count is taken before the fetch and passed to onSuccess, so callers learn how
        // many messages were unread before the reload.
        final int initialUnreadCount = conversation != null ? conversation.getNumberOfUnreadMessages() : 0;
        if (conversation == null || !conversation.isLocallyCreated() || initialUnreadCount != 0) {
            // ask the API to get the conversation from the server
            executor.execute(() -> {
                // Both Papi flags must be on to use the raw Papi endpoint, whose result is mapped
                // into a Conversation; otherwise the populated-conversation endpoint is used. Both
                // ask for up to 100 messages.
                if (AppConfig.getInstance().getPapiConfig().isEnabled() && AppConfig.getInstance().isPapiConversationEndpointEnabled()) {
                    Response<RawPapiConversation> response;
                    try {
                        response = apiService.getConversation(userSession.getLoggedInUserId(), conversationId, 100).execute();
                    } catch (IOException e) {
                        // An IOException is turned into a service-unavailable response, so network
                        // failures reach the callback through the same onApiError path as HTTP
                        // errors.
                        response = HttpErrors.serviceUnavailableResponse();
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        Conversation papiConversation = new PapiConversationMapper().toConversation(response.body());
                        onConversationLoaded(papiConversation, initialUnreadCount, callback);
                    } else {
                        if (callback != null) {
                            callback.onApiError(HttpErrors.toApiErrorCode(response.code()));
                        }
                    }
                } else {
                    Response<Conversation> response;
                    try {
                        response = apiService.getPopulatedConversation(userSession.getLoggedInUserId(), conversationId, 100).execute();
                    } catch (IOException e) {
                        response = HttpErrors.serviceUnavailableResponse();
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        onConversationLoaded(response.body(), initialUnreadCount, callback);
                    } else {
                        if (callback != null) {
                            callback.onApiError(HttpErrors.toApiErrorCode(response.code()));
                        }
                    }
                }
            });
        } else {
            // show this known-good local conversation to the user since it exists
            callback.onSuccess(conversation, 0);
        }
    }

    public void addListener(ConversationListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns the cached list to the listener synchronously when no refresh is due and none is
     * forced; otherwise fetches the full list on the executor, and the listener hears back later
     * through onListLoaded or onApiError.
     */
    @Override
    public void loadConversations(final ConversationListListener listener, boolean forceRefresh) {
        if (!isRefreshDue() && !forceRefresh) {
            if (listener != null) {
                listener.onListLoaded(conversations);
            }
        } else {
            // The payment invoice and invite-request repositories are emptied before every fetch,
            // even if the fetch later fails.
            P2pInvoiceRepository.getInstance().clear();
            InviteRequestRepository.getInstance().clear();
            executor.execute(() -> {
                Response<ConversationList> response;
                try {
                    response = apiService.getAllConversations(userSession.getLoggedInUserId()).execute();
                } catch (IOException e) {
                    response = HttpErrors.serviceUnavailableResponse();
                }
                if (response.isSuccessful() && response.body() != null) {
                    applyConversationList(response.body(), listener);
                } else {
                    if (listener != null) {
                        listener.onApiError(HttpErrors.toApiErrorCode(response.code()));
                    }
                }
            });
        }
    }

    /**
     * Empties the list, marks it stale and unloaded, and sends the empty list to every listener;
     * passing null excludes nobody.
     */
    public void reset() {
        conversations = new ConversationList.Editable();
        needsRefresh = true;
        loaded = false;
        notifyListenersExcept(null);
    }

    @Override
    public void removeCallback(ConversationCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void removeSecondaryListener(ConversationListener listener) {
        secondaryListeners.remove(listener);
    }

    @Override
    public Conversation getLocalConversationForAd(String adId) {
        ConversationList conversations = this.conversations;
        if (conversations != null && adId != null) {
            for (Conversation conversation : conversations) {
                if (conversation.isLocallyCreated() && adId.equals(conversation.getAdId())) {
                    return conversation;
                }
            }
        }

        return null;
    }

    public void removeListener(ConversationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds only the messages the strategy reports as new compared with the stored copy, each
     * through addMessage with isIncoming false, so listeners get one update per message. Nothing
     * happens for a null result or a conversation not already in the list.
     */
    private void addNewMessages(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        Conversation originalConversation = getConversation(conversation.getConversationId());
        if (originalConversation == null) {
            // this should never happen
            AppLog.error(TAG, "Attempted to add new messages to conversation we did not previously have loaded " + conversation.getConversationId());
            return;
        }
        List<MBChatMessage> messages = messageMerger.findNewMessages(
                conversation, originalConversation);
        for (MBChatMessage message : messages) {
            addMessage(conversation.getConversationId(), message, false);
        }
    }

    /**
     * A null excluded value means every listener is notified; identity comparison skips only that
     * exact listener object.
     */
    private void notifyListenersExcept(ConversationListener excluded) {
        for (ConversationListener listener : listeners) {
            if (listener != excluded) {
                listener.onListLoaded(conversations);
            }
        }
    }

    public void setActiveConversationId(String conversationId) {
        activeConversationId = conversationId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    private void notifyConversationChanged(Conversation conversation) {
        for (ConversationListener listener : listeners) {
            listener.onConversationUpdated(conversation, conversations);
        }
    }

    private void notifyConversationAdded(Conversation conversation) {
        for (ConversationListener listener : listeners) {
            listener.onConversationAdded(conversation, conversations);
        }
    }

    @Override
    public void addCallback(ConversationCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void addSecondaryListener(ConversationListener listener) {
        secondaryListeners.add(listener);
    }

    @Override
    public void addMessage(String conversationId, MBChatMessage message, boolean isIncoming) {
        Conversation conversation = getConversation(conversationId);
        if (conversation != null) {
            conversation.setLastMessage(message, isIncoming);
            notifyConversationChanged(conversation);
        }
    }

    @Override
    public void setMessagesPopulated(String conversationId, boolean populated) {
        Conversation conversation = getConversation(conversationId);
        if (conversation != null) {
            conversation.setHaveMessagesPopulated(populated);
            notifyConversationChanged(conversation);
        }
    }

    @Override
    public Conversation getConversation(String conversationId) {
        // The field is read once so the loop walks a single list even if the executor swaps the
        // field meanwhile; the first id match wins.
        ConversationList conversations = this.conversations;
        if (conversations != null) {
            for (Conversation existingConversation : conversations) {
                if (existingConversation.getConversationId().equals(conversationId)) {
                    return existingConversation;
                }
            }
        }
        return null;
    }

    @Override
    public Conversation getConversationForAd(Ad ad) {
        ConversationList conversations = this.conversations;
        if (conversations != null) {
            for (Conversation existingConversation : conversations) {
                if (existingConversation.getAdId().equals(ad.getId())) {
                    return existingConversation;
                }
            }
        }
        return null;
    }


    /**
     * Null ad or counterparty ids return null without searching; both must match the same
     * conversation.
     */
    @Override
    public Conversation getConversationForAdAndCounterParty(String adId, String buyerId) {
        ConversationList conversations = this.conversations;
        if (conversations != null && adId != null && buyerId != null) {
            for (Conversation conversation : conversations) {
                if (adId.equals(conversation.getAdId()) && buyerId.equals(conversation.getCounterPartyId())) {
                    return conversation;
                }
            }
        }
        return null;
    }

    /**
     * Appends in place, creating the list if needed, and marks the cache stale so the next
     * loadConversations fetches from the server.
     */
    @Override
    public void addConversation(Conversation conversation) {
        if (conversations == null) {
            conversations = new ConversationList.Editable();
        }
        conversations.add(conversation);
        invalidate();
        notifyConversationAdded(conversation);
    }


    /**
     * After a successful server delete, removes the conversation from a rebuilt list if it is held
     * locally. Listeners and the caller are notified even when it was not held, in which case they
     * receive null.
     */
    @Override
    public void deleteConversation(final String conversationID, final DeleteCallback listener) {
        executor.execute(() -> {
            Response<Void> response;
            try {
                String userId = userSession.getLoggedInUserId();
                response = apiService.deleteConversation(userId, conversationID).execute();
            } catch (IOException e) {
                response = HttpErrors.serviceUnavailableResponse();
            }
            if (response.isSuccessful()) {
                Conversation toRemove = getConversation(conversationID);
                if (toRemove != null) {
                    ConversationList.Editable updated = new ConversationList.Editable();
                    updated.addAll(conversations.getNativeList());
                    updated.remove(toRemove);
                    conversations = updated;
                }
                notifyDeleted(toRemove, listener);
            } else {
                if (listener != null) {
                    int code = response.code();
                    ApiErrorCode errorCode = HttpErrors.toApiErrorCode(code);
                    listener.onApiError(errorCode);
                }
            }
        });
    }

    /**
     * On success the conversation is marked as reported only when the config's isCanReply is true
     * and it is held locally; the listener still gets onSuccess, possibly with a null
     * conversation.
     */
    @Override
    public void flagConversation(final String conversationID, final ConversationCallback listener) {
        executor.execute(() -> {
            Response<Void> response;
            try {
                String userId = userSession.getLoggedInUserId();
                response = apiService.flagConversation(userId, conversationID).execute();
            } catch (IOException e) {
                response = HttpErrors.serviceUnavailableResponse();
            }
            if (response.isSuccessful()) {
                Conversation toReport = getConversation(conversationID);
                if (reportingPolicy.isCanReply() && toReport != null) {
                    toReport.setReportedByMe(true);
                    notifyConversationChanged(toReport);
                }
                if (listener != null) {
                    listener.onSuccess(toReport, 0);
                }
            } else {
                AppLog.error(TAG, "Error reporting conversation - " + response.code());
                if (listener != null) {
                    listener.onApiError(HttpErrors.toApiErrorCode(response.code()));
                }
            }
        });
    }

    private void onConversationLoaded(Conversation conversation, int unreadCount, ConversationCallback callback) {
        if (conversation == null) {
            return;
        }
        upsertConversation(conversation);
        if (callback != null) {
            callback.onSuccess(conversation, unreadCount);
        }
    }

    /**
     * The second argument is the stored entry: besides plain equality, a locally created stored
     * conversation counts as the same when the ad ids match, so a server copy replaces that local
     * placeholder.
     */
    private boolean isSameConversation(Conversation one, Conversation two) {
        return one.equals(two) || (two.isLocallyCreated() && one.getAdId().equals(two.getAdId()));
    }

    /**
     * The merger compares the old cache with the server list; the server list becomes the new
     * cache with the returned conversations placed at its start. needsRefresh is cleared only when
     * that list is empty, so after two returned entries the flag keeps its previous value and, if
     * it was true, the next load fetches again.
     */
    private void applyConversationList(ConversationList conversationFromServer, ConversationListener listener) {
        final List<Conversation> unreadConversations = conversationListMerger.merge(conversations, conversationFromServer);
        ConversationList.Editable updatedList = new ConversationList.Editable();
        updatedList.addAll(conversationFromServer.getNativeList());
        conversations = updatedList;
        conversations.addToBeginningOfList(unreadConversations);
        if (unreadConversations.size() == 0) {
            needsRefresh = false;
        }
        lastRefreshTime = clock.get();

        // the caller gets the callback directly
        if (listener != null) {
            listener.onListLoaded(conversations);
        }
        // everyone else gets notified separately
        notifyListenersExcept(listener);
        loaded = true;
    }

    /**
     * Listeners other than the caller hear of the deletion first, then the caller itself, so each
     * is notified exactly once.
     */
    private void notifyDeleted(Conversation conversation, DeleteCallback caller) {
        for (ConversationChangeListener listener : listeners) {
            if (listener != caller) {
                listener.onConversationChanged(conversation, conversations);
            }
        }
        if (caller != null) {
            caller.onConversationChanged(conversation, conversations);
        }
    }

    /**
     * Change notification used for deletions; package-private, and extended by the public listener
     * and delete callback types.
     */
    interface ConversationChangeListener {
        void onConversationChanged(Conversation changedConversation, ConversationList unchangedConversations);
    }

    public interface ConversationListener extends ConversationChangeListener {
        void onListLoaded(ConversationList conversationList);
        void onConversationUpdated(Conversation updatedConversation, ConversationList unchangedConversations);
        void onConversationAdded(Conversation addedConversation, ConversationList unchangedConversations);
    }

    /**
     * Adds error reporting to a list listener, for callers of loadConversations.
     */
    public interface ConversationListListener extends ConversationListener, ApiErrorListener {
    }

    public interface ConversationCallback extends ApiErrorListener {
        @Override
        void onApiError(ApiErrorCode errorCode);

        /**
         * newMessages is the unread count captured before a fetch, or 0 for a local or flag
         * result.
         */
        void onSuccess(Conversation conversation, int newMessages);
    }

    public interface DeleteCallback extends ConversationChangeListener, ApiErrorListener {
    }

    /**
     * Ignores both results, for callers that need to pass a callback but want no reaction.
     */
    public static class NoOpCallback implements ConversationCallback {
        @Override
        public void onApiError(ApiErrorCode errorCode) {}

        @Override
        public void onSuccess(Conversation conversation, int newMessages) {}
    }
}
