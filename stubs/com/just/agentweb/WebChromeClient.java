// Stand-in for AgentWeb's WebChromeClient: Android's WebChromeClient under AgentWeb's name.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
