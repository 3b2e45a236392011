// Stand-in for the OneAPM (Blueware) agent's OneapmWebViewClient: a plain WebViewClient that
// records nothing.
package com.blueware.agent.android.util;

import android.webkit.WebViewClient;

public class OneapmWebViewClient extends WebViewClient {
}
