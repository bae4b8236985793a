// Stand-in for AgentWeb's WebViewClient: Android's WebViewClient under AgentWeb's name.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
