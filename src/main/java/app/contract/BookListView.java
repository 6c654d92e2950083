/*
 * Callbacks for a book list screen: a loading state, then books delivered either as a list of
 * entries or as one data object.
 */
package app.contract;

import app.base.ErrorListener;

import com.bririlin.browser.books.entity.BookData;
import com.bririlin.browser.books.entity.BookInfo;

import java.util.List;

public interface BookListView extends ErrorListener {

    void showLoading();

    void showBooks(List<BookInfo> list);

    void showBooks(BookData data);

}
