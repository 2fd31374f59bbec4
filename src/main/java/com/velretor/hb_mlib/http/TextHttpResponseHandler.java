package com.velretor.hb_mlib.http;

/**
 * The app's name for android-async-http's text response handler; callbacks arrive on the thread
 * that created the handler.
 */
public abstract class TextHttpResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
}
