/*
 * Callbacks for a chapter screen: loading tagged by source, chapter data shown, or an error with
 * book and chapter ids.
 */
package app.contract;

import app.base.ErrorListener;

import com.bririlin.browser.books.entity.BookChapterData;

public interface BookChapterView extends ErrorListener {

    void showLoading(String from);

    void showBookChapter(BookChapterData data);

    void showErrorView(int code, String message, String bookId, String chapterId);

}
