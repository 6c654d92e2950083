/*
 * Receives index load results from a presenter: the index data, a plain list, a loading signal,
 * and errors with a numeric code and message.
 */
package app.cartoon.view;

import app.base.ErrorListener;

import com.bririlin.browser.cartoons.entity.CartoonInfo;
import com.bririlin.browser.cartoons.entity.IndexCartoonData;

import java.util.List;

public interface CartoonIndexView extends ErrorListener {
    void showCartoon(IndexCartoonData indexCartoonData);

    void showCartoons(List<CartoonInfo> list);

    @Override
    void showErrorView(int code, String message);

    void showLoading();
}
