package mtopsdk.mtop.domain;

/**
 * Stand-in for the MTOP client: marks a request or response object; a request's API_NAME and VERSION fields
 * name the API and its other fields are the parameters.
 */
public interface IMTOPDataObject {
}
