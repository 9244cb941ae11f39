/*
 * Runs the two-step in-app review. It asks Play for a review flow, and only when that task
 * succeeds does it launch the flow over the given activity. It logs either the flow's completion
 * or the request's exception.
 */
package review;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.jalvodex.util.debug.BTSDebug;

/**
 * Asks Play for a review flow and, once Play grants one, shows it over the activity.
 */
public class InAppReviewMgr {

    public void requestReview(final Activity activity) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(request -> {
            if (request.isSuccessful()) {
                // launchReviewFlow needs the ReviewInfo that the successful request returned.
                manager.launchReviewFlow(activity, request.getResult()).addOnCompleteListener(
                        flow -> BTSDebug.LogD("bts_google_play_core", "review flow done"));
            } else {
                BTSDebug.LogE("bts_google_play_core", request.getException());
            }
        });
    }
}
