/*
 * In BaseSender.open, GET puts the parameters in the query; every other value is sent as a JSON
 * POST.
 */
package TR.rentarex;

public enum RequestMethod {
    TRRequestHTTPTypeGET,
    TRRequestHTTPTypePOST
}
