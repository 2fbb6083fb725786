package app.net.json;

/**
 * Receives the body that a POST task (JsonRequestTask, JsonRequestDialogTask, JsonRequestSilentTask)
 * read from the server; "" when the request failed.
 */
public interface ResponseListener {
    void onResponse(String response);
}
