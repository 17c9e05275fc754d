// Stand-in for Play Core's review info (app store, not served here).
package com.google.android.play.core.review;

public class ReviewInfo {
}
