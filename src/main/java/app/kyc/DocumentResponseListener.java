/*
 * Turns the server's list of document types into entries on the page, then shows the selection
 * dialog. Each JSON object must have id, document_name and no_image_required. An entry whose name
 * contains "pan" sets page.panId; every other entry becomes a Polygon appended to page.docTypes.
 * After the loop, the page builds the dialog with showDocSelectDialog, shows selectDialog and
 * hides the progress bar.
 */
package app.kyc;

import android.view.View;

import com.android.volley.Response;

import com.dorvovik.dorvovik.KYC.DocumentSubmissionPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.polygon.Polygon;

public final class DocumentResponseListener implements Response.Listener {
    public final DocumentSubmissionPage page;

    public DocumentResponseListener(DocumentSubmissionPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object response) {
        String body = (String) response;
        try {
            timber.log.Timber.tag("KYC_DocSubmissionAct").d("onResponse: %s", body);
            // A body that is not a JSON array throws; the catch hides the loading view and no
            // dialog is shown.
            JSONArray array = new JSONArray(body);
            timber.log.Timber.tag("KYC_DocSubmissionAct").d("onResponse: json arr = %s", array.length());
            // A missing key or a wrong type in any element throws JSONException, so entries
            // already appended stay in docTypes but the dialog is not shown.
            for (int i = 0; i < array.length(); i++) {
                timber.log.Timber.tag("KYC_DocSubmissionAct").d("onResponse: loop starting = %s", i);
                JSONObject documentJson = array.getJSONObject(i);
                timber.log.Timber.tag("KYC_DocSubmissionAct").d("onResponse: docjson");
                Polygon document = new Polygon();
                int id = documentJson.getInt("id");
                String documentName = documentJson.getString("document_name");
                String noImageRequired = documentJson.getString("no_image_required");
                timber.log.Timber.tag("KYC_DocSubmissionAct")
                        .d("onResponse: doc json = " + documentJson + ", doc_name = " + documentName + ", " + noImageRequired);
                // The PAN document is handled separately and kept out of the list
                if (documentName.toLowerCase().contains("pan")) {
                    page.panId = id;
                } else {
                    document.id = id;
                    document.name = documentName;
                    document.sides = noImageRequired;
                    timber.log.Timber.tag("KYC_DocSubmissionAct").d("onResponse: inserted values");
                    timber.log.Timber.tag("KYC_DocSubmissionAct").d("onResponse: loop ending = %s", i);
                    // Entries are appended, not replaced, so a second response adds the types
                    // again.
                    page.docTypes.add(document);
                }
            }
            timber.log.Timber.tag("KYC_DocSubmissionAct").d("onResponse: LIST = %s", page.docTypes);
            page.showDocSelectDialog();
            page.selectDialog.show();
            page.progressBar.setVisibility(View.INVISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
            page.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
