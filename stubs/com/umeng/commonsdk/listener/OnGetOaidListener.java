// Stand-in for the Umeng analytics SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It sends nothing: every event goes to the Android log (tag "Umeng").
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
