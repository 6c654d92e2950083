package app.contract;

import app.base.ErrorListener;

import com.bririlin.browser.books.entity.BookChapterData;
import com.bririlin.browser.cartoons.entity.CartoonDetailsData;

/**
 * View contract for a book detail screen; the from argument tags which request triggered loading.
 */
public interface BookDetailView extends ErrorListener {

    void showLoading(String from);

    void showBookDetails(CartoonDetailsData data);

    void showBookChapter(BookChapterData data, String chapterId, int chapterIndex);

    void showErrorView(int code, String message, String bookId, String chapterId);

    void collectBookSuccess();

}
