/*
 * Fills ReportDialog's reason group with one radio button per entry in the response's results
 * array, then hides the progress bar.
 */
package app.report;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RadioButton;

import com.android.volley.Response;
import com.dorvovik.bolo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class ReportOptionsResponseListener implements Response.Listener {

    public final ReportDialog sheet;

    public ReportOptionsResponseListener(ReportDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onResponse(Object response) {
        String responseString = (String) response;
        try {
            timber.log.Timber.tag(this.sheet.logTag).i("fetchReportOptions onResponse %s", responseString);
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray resultArray = jsonObject.getJSONArray("results");
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject loopObject = resultArray.getJSONObject(i);
                RadioButton temp = new RadioButton(this.sheet.context);
                temp.setTextColor(Color.parseColor("#ffffff"));
                temp.setText(JsonUtils.getJsonString(loopObject, "text"));
                // Each button's view id is the option's id from the response, so the group's
                // checked id identifies the chosen option.
                temp.setId(JsonUtils.getJsonInt(loopObject, "id"));
                // Tinting the button needs API 21; older versions keep the default color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    temp.setButtonTintList(ColorStateList.valueOf(this.sheet.context.getResources().getColor(R.color.blue_accent)));
                }
                // The first option starts checked, so a reason is selected by default.
                if (i == 0) {
                    temp.setChecked(true);
                }
                this.sheet.reasonGroup.addView(temp);
            }
        } catch (Exception e) {
            // A parse error keeps any buttons already added; the progress bar is hidden either
            // way.
            e.printStackTrace();
        }
        this.sheet.progressBar.setVisibility(View.GONE);
    }
}
