/*
 * Receives one chapter load's results: the chapter data, a typed loading state, or an error naming
 * the book and chapter.
 */
package app.cartoon.view;

import app.base.ErrorListener;

import com.bririlin.browser.cartoons.entity.ChapterData;

public interface CartoonChapterView extends ErrorListener {
    void showBookChapter(ChapterData chapterData);

    void showErrorView(int code, String message, String bookId, String chapterId);

    void showLoading(String type);
}
