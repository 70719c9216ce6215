package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP client: the protocol of a request.
 */
public enum ProtocolEnum {
    HTTP, HTTPSECURE
}
