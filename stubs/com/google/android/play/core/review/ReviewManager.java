// Stand-in for Play Core's in-app review (app store, not served here): the request completes
// with a ReviewInfo, and the launch completes without showing anything but a log line.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;
import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "review flow launched");
        return new Task<>(null);
    }
}
