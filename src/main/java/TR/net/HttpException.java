/*
 * Unchecked exception carrying the status code and body of a failed SignedResponse; a null
 * response gives status 0, a null body and the message "Response == null".
 */
package TR.net;

public class HttpException extends RuntimeException {

    public final int statusCode;
    public final String body;

    public HttpException(SignedResponse response) {
        super(response != null ? "HTTP " + response.statusCode + " " + response.body : "Response == null");
        this.statusCode = response != null ? response.statusCode : 0;
        this.body = response != null ? response.body : null;
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
