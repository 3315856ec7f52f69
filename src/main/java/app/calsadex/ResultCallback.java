/*
 * Single-method callback that receives a success flag and a Payload such as StringPayload.
 */
package app.calsadex;

public interface ResultCallback {
	void onResult(boolean success, Payload payload);
}
