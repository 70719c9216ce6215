package mtopsdk.mtop.common;

/**
 * Stand-in for the MTOP client: the root of all request listeners.
 */
public interface MtopListener {
}
