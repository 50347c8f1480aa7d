package app.discover;

/**
 * Appends the loading row; posted so the insert runs apart from the scroll callback.
 */
public final class LoadMoreRunnable
implements Runnable {
    public final ParticipantsFragment fetcher;

    @Override
    public final void run() {
        ParticipantsAdapter adapter = this.fetcher.adapter;
        // A null item shows the loading row at the end of the list
        adapter.items.add(null);
        adapter.notifyItemInserted(adapter.items.size() - 1);
    }

    public LoadMoreRunnable(ParticipantsFragment participantsFragment) {
        this.fetcher = participantsFragment;
    }
}
