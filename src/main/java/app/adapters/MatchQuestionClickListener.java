/*
 * Opens the questions page for one match poll. With a listener set on the adapter, that listener
 * is the activity that starts the page for a result under request code 201, with the position as
 * an extra. Without one, the adapter's context starts the page with the adapter's helper and the
 * captured poll, and no result is expected.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import app.model.Filter2;
import com.dorvovik.dorvovik.match_prediction.AllMatchQuestionPage;
import com.dorvovik.dorvovik.match_prediction.MatchQuestionsPage;

public final class MatchQuestionClickListener implements View.OnClickListener {
    public final PollAdapter adapter;
    public final int position;
    public final Filter2 poll;

    public MatchQuestionClickListener(PollAdapter pollAdapter, int i, Filter2 filter2) {
        this.adapter = pollAdapter;
        this.position = i;
        this.poll = filter2;
    }

    @Override
    public final void onClick(View view) {
        PollAdapter pollAdapter = this.adapter;
        int i = this.position;
        Filter2 filter2 = this.poll;
        PollAdapter.PollActions pollActions = pollAdapter.listener;
        if (pollActions != null) {
            // The listener must be an AllMatchQuestionPage or the cast throws ClassCastException;
            // the poll sent is read from that page's questions list at i, not taken from the
            // captured poll.
            AllMatchQuestionPage allMatchQuestionPage = (AllMatchQuestionPage) pollActions;
            allMatchQuestionPage.startActivityForResult(new Intent(allMatchQuestionPage, MatchQuestionsPage.class).putExtra("single_match", allMatchQuestionPage.selectedMatch).putExtra("single_poll", allMatchQuestionPage.questions.get(i)).putExtra("position", i), 201);
            return;
        }
        pollAdapter.context.startActivity(new Intent(pollAdapter.context, MatchQuestionsPage.class).putExtra("single_match", pollAdapter.helper).putExtra("single_poll", filter2));
    }
}
