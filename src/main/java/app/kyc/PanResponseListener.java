/*
 * Scans the server's document list for the PAN entry and stores its id in page.panId, stopping at
 * the first name that contains "pan" in any case. The uploading dialog is dismissed after the scan
 * or on a parse error. If panId is still -1 and KYC step 2 is not complete, the page's
 * onUploadSuccess is called with an empty string.
 */
package app.kyc;

import com.android.volley.Response;

import com.dorvovik.dorvovik.KYC.PANCardSubmissionPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.kyc.flow.KycStatusChecker;

public final class PanResponseListener implements Response.Listener {
    public final PANCardSubmissionPage page;

    public PanResponseListener(PANCardSubmissionPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object response) {
        String body = (String) response;
        try {
            JSONArray array = new JSONArray(body);
            timber.log.Timber.tag("KYC_PANCardAct").d("onResponse: json arr = %s", array.length());
            // Unlike DocumentResponseListener, this loop breaks on the first match, so for "PAN
            // Card" followed by "Company", panId takes the first id.
            for (int i = 0; i < array.length(); i++) {
                JSONObject documentJson = array.getJSONObject(i);
                timber.log.Timber.tag("KYC_PANCardAct").d("onResponse: docjson");
                int id = documentJson.getInt("id");
                String documentName = documentJson.getString("document_name");
                String noImageRequired = documentJson.getString("no_image_required");
                timber.log.Timber.tag("KYC_PANCardAct")
                        .d("onResponse: doc json = " + documentJson + ", doc_name = " + documentName + ", " + noImageRequired);
                if (documentName.toLowerCase().contains("pan")) {
                    page.panId = id;
                    break;
                }
            }
            page.uploadingDialog.dismiss();
            if (page.panId == -1 && !KycStatusChecker.isStepComplete(2, page.getApplicationContext())) {
                page.onUploadSuccess("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            page.uploadingDialog.dismiss();
        }
    }
}
