/*
 * An immutable pair of a numeric status code and the response body text.
 */
package net.jalvovia;

/**
 * The status code and body of a response.
 */
public class HttpResponse {

    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
