package com.ebay.app.adinterest;

/**
 * Task, which clears the user interest repository.
 */
class ClearTask implements Runnable {
    
    final AdInterestRepository repository;

    /**
     * Constructor.
     *
     * @param repository Repository to clear the user interest from.
     */
    ClearTask(AdInterestRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run() {
        // Runs after events queued before it. Pending dwell checks are dropped so none fire on
        // cleared states.
        repository.dwellHandler.cancelAll();
        repository.states.clear();
    }
}
