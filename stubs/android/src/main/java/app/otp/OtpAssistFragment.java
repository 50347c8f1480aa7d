package app.otp;

import android.util.SparseBooleanArray;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** Stand-in for the payment assist SDK's OTP overlay, which can't be had here. */
public class OtpAssistFragment extends Fragment {
    public RelativeLayout rootLayout;
    public EditText otpEditText;
    public TextView statusView;
    public TextView pendingView;
    public final SparseBooleanArray flags = new SparseBooleanArray();

    public void setStatusText(String text) {
        if (statusView != null) {
            statusView.setText(text);
        }
    }

    public void setPendingText(String text) {
        if (pendingView != null) {
            pendingView.setText(text);
        }
    }

    public void setBooleanFlag(int id, boolean value) {
        flags.put(id, value);
    }
}
