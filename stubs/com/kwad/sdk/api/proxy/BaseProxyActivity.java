// Stand-in for the Kuaishou ad SDK's own ad activity, not the SDK rebuilt: a real Activity (declared
// in the manifest) that shows a Kuaishou stand-in ad as a plain coloured window with a close control.
package com.kwad.sdk.api.proxy;

import standin.AdActivity;

public class BaseProxyActivity extends AdActivity {
}
