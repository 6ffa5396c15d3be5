/*
 * Client that, after the inherited commit, copies the SVCCD status code and SVCMSG message from
 * the reply JSON into fields that the getters return.
 */
package az.web.frm;

import org.json.JSONException;

public class JSONClient extends az.web.JSONClient {
	String responseCode = null;
	String responseMessage = null;

	public JSONClient(String serviceURL) throws JSONException {
		super(serviceURL);
	}

	public void commit() throws Exception {
		super.commit();
		// Both keys must be present, since getString throws JSONException when a key is absent.
		responseCode = jsonObj.getString("SVCCD");
		responseMessage = jsonObj.getString("SVCMSG");
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}
}
