package util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.ParseError;

/**
 * Volley POST request whose body is the given JSON object and whose response is parsed into a
 * JSONObject.
 */
public class JsonBodyRequest extends Request<JSONObject> {

      private final Response.Listener<JSONObject> responseListener;
      private final JSONObject requestBody;

      /**
       * Make a POST request and return a parsed object from JSON.
       *
       * @param url URL of the request to make
       * @param jsonRequest A {@link JSONObject} to post with the request. Null is allowed and
       *   indicates no parameters will be posted along with request.
       * @param listener Listener to receive the JSON response
       * @param errorListener Error listener
       */
      public JsonBodyRequest(String url, JSONObject jsonRequest,
              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
          super(Method.POST, url, errorListener);
          this.responseListener = listener;
          this.requestBody = jsonRequest;
      }

      @Override
      protected void deliverResponse(JSONObject response) {
          responseListener.onResponse(response);
      }

      /**
       * @return the body
       */
      @Override
      public byte[] getBody() throws AuthFailureError {
          // Without a JSON object the default body is used. Otherwise the JSON text is sent as
          // UTF-8 bytes.
          return requestBody == null ? super.getBody()
                  : requestBody.toString().getBytes(Charset.forName("UTF-8"));
      }

      /**
       * @return the body type (always in JSON)
       */
      @Override
      public String getBodyContentType() {
          return "application/json; charset=UTF-8";
      }

      @Override
      public Map<String, String> getHeaders() {
          Map<String, String> headers = new HashMap<String, String>();
          headers.put("Content-Type", "application/json");
          return headers;
      }

      @Override
      protected Response<JSONObject> parseNetworkResponse(NetworkResponse nr) {
          try {
              // The charset comes from the response Content-Type header, with Volley's default
              // when none is given.
              final String jsonString = new String(nr.data, HttpHeaderParser.parseCharset(nr.headers));
              return Response.success(new JSONObject(jsonString),
                      HttpHeaderParser.parseCacheHeaders(nr));
          } catch (UnsupportedEncodingException | JSONException error) {
              // A bad charset or malformed JSON is reported through the error listener rather than
              // thrown.
              return Response.error(new ParseError(error));
          }
      }
}
