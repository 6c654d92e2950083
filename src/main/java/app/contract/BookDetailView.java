package app.contract;

import app.base.ErrorListener;

import com.bririlin.browser.books.entity.BookChapterData;
import com.bririlin.browser.cartoons.entity.CartoonDetailsData;

/**
 * View contract for a book detail screen; the from argument tags which request triggered loading
 * or an error.
 */
public interface BookDetailView extends ErrorListener {

    void showLoading(String from);

    void showBookDetails(CartoonDetailsData data);

    void showBookChapter(BookChapterData data, String bookId, int chapterIndex);

    void showErrorView(int code, String from, String message, String action);

    void collectBookSuccess();

}
