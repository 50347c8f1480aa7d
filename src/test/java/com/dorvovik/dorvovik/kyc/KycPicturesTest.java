/*
 * Walks the three KYC picture steps (document, PAN card and selfie) through their pages and checks
 * that each image path lies under the page's cache directory. The picker and the camera are
 * answered through Robolectric's shadow of the intent started for a result, using small PNGs
 * written by picture. Each save leads to the next page, fetched with KycFromDrawerTest.await. The
 * run ends by asking KycStatusChecker for the status and waiting until steps 1 to 3 all report
 * complete. A second test drops the PAN page's document-type request and expects a toast and a
 * closed upload dialog.
 */
package com.dorvovik.dorvovik.kyc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.KYC.DocumentSubmissionPage;
import com.dorvovik.dorvovik.KYC.PANCardSubmissionPage;
import com.dorvovik.dorvovik.KYC.PaymentMethodPage;
import com.dorvovik.dorvovik.KYC.TakeSelfiePage;

import app.kyc.flow.KycStatusChecker;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * KYC pictures: a document picked, the PAN card picked, a selfie taken; each kept in the app's own
 * cache (not shared storage), uploaded, then the next step.
 */
@RunWith(RobolectricTestRunner.class)
public class KycPicturesTest {
    /**
     * Writes an 8 by 8 PNG into f and returns f, so a caller can create and use the file in one
     * expression; the file then holds a real, decodable image rather than nothing.
     */
    static File picture(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static void answer(Activity page, Intent data) {
        // Takes the intent the page last started for a result and hands it back with RESULT_OK and
        // data, as a picker or camera would. It must therefore follow the click that starts such
        // an activity.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    static void pick(Activity page, View side) throws Exception {
        side.performClick();
        // The side tap opens a chooser dialog. Its choose_photo button starts the gallery pick,
        // which answer then replies to with the file URI of a fresh temp PNG.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo).performClick();
        answer(page, new Intent().setData(Uri.fromFile(picture(File.createTempFile("pick", ".png")))));
    }

    @Test
    public void documentPanAndSelfieUploaded() throws Exception {
        AppHarness.signIn("Asha");
        DocumentSubmissionPage docs = Robolectric.buildActivity(DocumentSubmissionPage.class).setup().get();
        // The document page shows its type dialog only after loading, so the test waits for it
        // before choosing the first type and confirming.
        assertTrue(AppHarness.waitFor(() -> docs.selectDialog != null, 10000));
        docs.docRadioGroup.getChildAt(0).performClick();
        docs.selectDialog.findViewById(R.id.bt_ok_dialog).performClick();
        pick(docs, docs.frontSideLayout);
        // Only a type with two sides needs the back picked; with one side, the front alone is
        // enough before saving.
        if (docs.sideCount == 2) pick(docs, docs.backSideLayout);
        assertTrue(docs.frontPath.startsWith(docs.getCacheDir().getPath()));
        docs.saveButton.performClick();

        Activity pan = KycFromDrawerTest.await(docs);
        pick(pan, pan.findViewById(R.id.fl_front_side_layout));
        assertTrue(((PANCardSubmissionPage) pan).imagePath.startsWith(pan.getCacheDir().getPath()));
        pan.findViewById(R.id.bt_save).performClick();

        TakeSelfiePage selfie = (TakeSelfiePage) KycFromDrawerTest.await(pan);
        // Registers a camera activity for ACTION_IMAGE_CAPTURE in Robolectric's package manager,
        // so the capture intent resolves when the selfie placeholder is tapped.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(selfie.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        selfie.selfiePlaceholder.performClick();
        // imagePath is already set at the tap, before any answer. The test writes the PNG to that
        // path and replies with an empty intent, so the image can only come from the path, not
        // from the reply.
        assertTrue(selfie.imagePath.startsWith(selfie.getCacheDir().getPath()));
        picture(new File(selfie.imagePath));
        answer(selfie, new Intent());
        selfie.continueButton.performClick();
        assertTrue(KycFromDrawerTest.await(selfie) instanceof PaymentMethodPage);

        // The checker is asked for the status again after the uploads; the wait then holds until
        // steps 1, 2 and 3 all read as complete.
        new KycStatusChecker(selfie).fetchKycStatus();
        assertTrue(AppHarness.waitFor(() -> KycStatusChecker.isStepComplete(1, selfie)
                && KycStatusChecker.isStepComplete(2, selfie) && KycStatusChecker.isStepComplete(3, selfie), 10000));
    }

    /** The PAN page's list of document types is lost on the way: its wait closes and says why. */
    @Test
    public void panPageWaitEndsWhenItsListIsLost() {
        AppHarness.signIn("Asha");
        // Set before the page is built, because the page sends this request while starting and not
        // on a later tap.
        StubServer.store().pathsToDrop.add("/api/v1/kyc_document_types/");
        PANCardSubmissionPage pan = Robolectric.buildActivity(PANCardSubmissionPage.class).setup().get();
        assertTrue(AppHarness.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
        assertFalse(pan.uploadingDialog.isShowing());
    }
}
