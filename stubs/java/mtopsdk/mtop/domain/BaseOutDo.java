package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP client: a response body; subclasses hold the answer's data.
 */
public abstract class BaseOutDo {

    public abstract Object getData();
}
