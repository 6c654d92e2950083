// Stand-in for the Pangle ad SDK's own ad activity, not the SDK rebuilt: a real Activity (declared in
// the manifest) that shows a Pangle stand-in ad as a plain coloured window with a close control.
package com.bytedance.pangle.activity;

import standin.AdActivity;

public class GenerateProxyActivity extends AdActivity {
}
