/*
 * Sends one HTTPS GET request and returns its status code and body text. execute appends the query
 * map to the base URL through appendQuery and buildQuery. It then opens the connection with
 * ten-second connect and read timeouts, applies the headers gathered by addHeader, and reads the
 * body as UTF-8 through readStream. Headers must be added before execute is called. The query map
 * is held by reference and read only when execute runs.
 */
package net.jalvovia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import logging.Logger;

/**
 * Represents an HTTPS GET request.
 */
public class HttpGetRequest {
    private final String url;
    private final Map<String, String> queryParams;
    private final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> queryParams) {
        this.url = url;
        this.queryParams = queryParams;
        this.headers = new HashMap<>();
    }

    /**
     * Joins the entries as key=value with & between them, in the map's iteration order; a null
     * value leaves the right side empty, so {a=1, b=null} becomes "a=1&b=". An empty map gives "".
     */
    private String buildQuery(Map<String, String> queryParams) {
        StringBuilder query = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = queryParams.entrySet().iterator();
        if (!iterator.hasNext()) {
            return "";
        }
        Map.Entry<String, String> param = iterator.next();
        StringBuilder initialHead = new StringBuilder();
        initialHead.append(param.getKey()).append("=");
        query.append(initialHead.append((param.getValue() == null) ? "" :  param.getValue()).toString());

        while (iterator.hasNext()) {
            param = iterator.next();

            StringBuilder paramQueryBuilder = new StringBuilder();
            paramQueryBuilder.append("&").append(param.getKey()).append("=");
            query.append(paramQueryBuilder.append((param.getValue() == null) ? "" :  param.getValue()).toString());
        }

        return query.toString();
    }

    /**
     * Chooses the separator from the base URL. With "a=1", "x" gives "x?a=1", "x?y=2" gives
     * "x?y=2&a=1", and "x?y=2&" also gives "x?y=2&a=1", with no doubled &. With no parameters the
     * URL comes back unchanged.
     */
    private String appendQuery(String url, Map<String, String> queryParams) {
        String query = buildQuery(queryParams);
        if (query.isEmpty()) {
            return url;
        }
        if (url.contains("?")) {
            return url + (url.endsWith("&") ? query : "&" + query);
        } else {
            return url + "?" + query;
        }
    }

    /**
     * Reads in 8192-character chunks until read returns -1, and appends only the count actually
     * read each time.
     */
    private String readStream(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream,"UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder data = new StringBuilder();
        int count;
        while((count = reader.read(buffer)) != -1) {
            data.append(buffer, 0, count);
        }
        return data.toString();
    }

    public HttpResponse execute() throws IOException {
        HttpsURLConnection connection = null;

        InputStream stream = null;
        int code;
        String responseData;
        try {
            String urlWithQuery = appendQuery(url, queryParams);
            Logger.getLogger().i("GET Request URL: " + urlWithQuery);
            URL getUrl = new URL(urlWithQuery);

            // The cast requires an https URL, because any other scheme yields a connection of
            // another type and a ClassCastException.
            connection = (HttpsURLConnection) getUrl.openConnection();
            connection.setReadTimeout(10 * 1000);
            connection.setConnectTimeout(10 * 1000);
            connection.setRequestMethod("GET");

            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }

            connection.connect();

            code = connection.getResponseCode();

            stream = connection.getInputStream();
            responseData = (stream != null ? this.readStream(stream) : null);
        } finally {
            if (stream != null) { stream.close(); }
            if (connection != null) { connection.disconnect(); }
        }
        return new HttpResponse(code, responseData);
    }

    public HttpGetRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

}
