/*
 * Receives results for a comic's detail screen: the details, a chapter with its id and index,
 * collect and like success, and a typed loading state. It also receives errors tagged either with
 * an action or with book and chapter ids.
 */
package app.cartoon.view;

import app.base.ErrorListener;

import com.bririlin.browser.cartoons.entity.CartoonDetailsData;
import com.bririlin.browser.cartoons.entity.ChapterData;

public interface CartoonDetailView extends ErrorListener {
    void collectBookSuccess();

    void likeSuccess();

    void showBookChapter(ChapterData chapterData, String chapterId, int index);

    void showBookDetails(CartoonDetailsData cartoonDetailsData);

    void showErrorView(int code, String message, String action);

    void showErrorView(int code, String message, String bookId, String chapterId);

    void showLoading(String type);
}
