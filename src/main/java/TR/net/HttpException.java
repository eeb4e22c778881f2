package TR.net;

public class HttpException extends RuntimeException {

    public final int statusCode;
    public final String body;

    public HttpException(SignedResponse cn) {
        super(cn != null ? "HTTP " + cn.statusCode + " " + cn.body : "Response == null");
        this.statusCode = cn != null ? cn.statusCode : 0;
        this.body = cn != null ? cn.body : null;
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
