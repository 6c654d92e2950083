/*
 * Declares two no-argument chapter navigation calls, nextChapter and lastChapter, for
 * implementers.
 */
package app.cartoon.home;

public interface ChapterNavigator {
    void nextChapter();
    void lastChapter();
}
