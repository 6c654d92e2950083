/*
 * Handles the chapter-unlock reply: an error shows a toast, and a success loads the unlocked
 * chapter through the activity's presenter.
 */
package com.bririlin.browser.books.activity;

import app.net.callback.ApiCallback;
import app.config.StringUtils;
import app.config.ToastUtils;

public class ChapterLoadCallback extends ApiCallback {
    private final BookDetailsLoadTask task;

    public ChapterLoadCallback(BookDetailsLoadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int errorCode, String error) {
        // The dialog opened by BookDetailsLoadTask is closed on both paths.
        task.activity.closeLoadingDialog();
        ToastUtils.show(error);
    }

    @Override
    public void onSuccess(Object data) {
        task.activity.closeLoadingDialog();
        if (!task.activity.isFinishing() && task.activity.getBookPresenter() != null) {
            // The index is looked up from the adapter's current list by chapter id, with null data
            // when there is no adapter.
            task.activity.getBookPresenter().loadChapter(task.bookId, task.chapterId, StringUtils.getInstance().indexOfChapter(task.activity.chaptersAdapter != null ? task.activity.chaptersAdapter.getData() : null, task.chapterId));
        }
    }
}
