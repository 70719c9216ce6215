package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP client: the answer to a request: the API, a return code and message, and the data as
 * JSON text on success.
 */
public class MtopResponse {

    public static final String SUCCESS = "SUCCESS";

    private final String api;
    private final String v;
    private final String retCode;
    private final String retMsg;
    private final String dataJson;

    public MtopResponse(String api, String v, String retCode, String retMsg, String dataJson) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.dataJson = dataJson;
    }

    public String getApi() {
        return api;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getDataJson() {
        return dataJson;
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg + "]";
    }
}
