/*
 * A Runnable posted by BookDetailsActivity after a reward ad. It shows a loading dialog and asks
 * DeviceInfo to unlock the chapter, and ChapterLoadCallback handles the reply.
 */
package com.bririlin.browser.books.activity;

import ad.manager.AdStrings;
import app.data.device.DeviceInfo;

public class BookDetailsLoadTask implements Runnable {
    /**
     * Package-private so ChapterLoadCallback can read the activity and ids.
     */
    final BookDetailsActivity activity;
    final String bookId;
    final String chapterId;

    public BookDetailsLoadTask(BookDetailsActivity activity, String bookId, String chapterId) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        activity.showLoadingDialog(AdStrings.getInstance().getStrings().getText_loading());
        DeviceInfo.getInstance().unlockChapter(bookId,chapterId, "2", new ChapterLoadCallback(this));
    }
}
