package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP client: the answer to a request, an API with a return code and message.
 */
public class MtopResponse {

    public static final String SUCCESS = "SUCCESS";

    private final String api;
    private final String v;
    private final String retCode;
    private final String retMsg;

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg + "]";
    }
}
