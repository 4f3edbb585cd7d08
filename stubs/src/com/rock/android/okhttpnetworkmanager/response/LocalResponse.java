/*
 * Stand-in for com.rock.android.okhttpnetworkmanager's LocalResponse (not served by any registry):
 * a response's code and body as text.
 */
package com.rock.android.okhttpnetworkmanager.response;

public class LocalResponse {
    public int code;
    public String responseStr;
}
