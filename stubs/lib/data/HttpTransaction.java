// Stand-in for the HTTP debug-log module's record of one request.
package lib.data;

public class HttpTransaction {
    private String method, url, error, responseBody;
    private int responseContentLength;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setResponseContentLength(int responseContentLength) {
        this.responseContentLength = responseContentLength;
    }

    @Override
    public String toString() {
        return method + " " + url + (error == null ? "" : " error: " + error)
                + " (" + responseContentLength + " bytes) " + responseBody;
    }
}
