package network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Volley POST whose fields come from the caller's getParams() override (sent form-encoded) and
 * whose answer is handed on as the raw NetworkResponse.
 */
public class JsonPostRequest extends Request<NetworkResponse> {

    private final Response.Listener<NetworkResponse> responseListener;

    public JsonPostRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseListener = listener;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        responseListener.onResponse(response);
    }
}
