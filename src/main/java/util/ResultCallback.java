/*
 * Receives a result value tagged with the key of its request.
 */
package util;

public interface ResultCallback {
    public void onResult(String requestKey, String resultValue) ;
}
