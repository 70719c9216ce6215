package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP client: the HTTP method of a request.
 */
public enum MethodEnum {
    GET, POST
}
