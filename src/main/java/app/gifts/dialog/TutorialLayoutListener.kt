/*
 * Runs the gift tutorial over at most the first eight gifts on every global layout of the grid,
 * until tutorialShown is set. Before that, it marks the tutorial as watched in Paper, so later
 * dialogs do not register this listener.
 */
package app.gifts.dialog

import android.view.ViewTreeObserver
import io.paperdb.Paper

class TutorialLayoutListener(
    private val context: GiftsDialogFragment
) :  ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {

        //Is tutorial watched
        Paper.book().write("is_tutorial_watched", true)

        // With a null list nothing runs. Capping at the list size keeps runTutorial from indexing
        // past the end.
        context.gifts?.let {
            if (!context.tutorialShown) {
                if (it.size > 8) context.runTutorial(8)
                else context.runTutorial(it.size)
            }
        }
    }

}
