// Stand-in for the Tencent GDT ad SDK's own ad activity, not the SDK rebuilt: a real Activity
// (declared in the manifest) that shows a GDT stand-in ad as a plain coloured window with a close control.
package com.qq.e.ads;

import standin.AdActivity;

public class ADActivity extends AdActivity {
}
