package TR.net;

public class SignatureException extends Exception {
    public SignatureException(String message) {
        super(message);
    }
}
