/*
 * Shows an end-of-live summary dialog that loads the session's received-gift totals and lets the
 * host share a screenshot of it. The activity-scoped LiveRoomViewModel supplies a LiveData for
 * sessionId, which EndLiveObserver renders into the views and into giftAdapter's horizontal list.
 * The share button saves the dialog window as a JPEG under external storage and hands it to a
 * share chooser through a FileProvider URI. Cancelling or tapping the cross reports false to
 * listener, and insights reports true. The caller must set sessionId (and usually listener) before
 * the view is created.
 */
package app.endlive

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.text.format.DateFormat
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.room.LiveRoomViewModel
import com.dorvovik.dorvovik.R
import java.io.File
import java.io.FileOutputStream
import java.util.Date

class EndLiveDialog : DialogFragment() {
    private var rootView: View? = null
    private var rootWidth: Int = 0
    private var instance: EndLiveDialog? = null
    /**
     * Must be non-null by the time onViewCreated runs, because it is force-unwrapped there to
     * fetch the gifts.
     */
    var sessionId: Long? = 0
    private val permissionRequestCode = 1
    /**
     * Both storage permissions are requested together, but the share click checks only
     * WRITE_EXTERNAL_STORAGE to decide whether to ask.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * None of the click handlers dismiss the dialog, so whoever receives onResult decides what
     * happens next.
     */
    var listener: Listener? = null
    interface Listener {
        fun onResult(buyCoins: Boolean)
    }

    /**
     * Scoped to the activity rather than this fragment, so the dialog reads the same
     * LiveRoomViewModel instance that the activity and its other fragments use.
     */
    private val viewModel: LiveRoomViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(LiveRoomViewModel::class.java)
    }

    /**
     * The authority is the package name plus ".fileprovider", and FileProvider throws if no
     * provider with that authority covers the file's directory. The catch logs that case and still
     * restores the buttons.
     */
    private fun shareImage(imageFile: File) {
        try {
            val uri = FileProvider.getUriForFile(
                requireActivity(),
                requireActivity().applicationContext.packageName.toString() + ".fileprovider",
                imageFile
            )
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/jpeg"
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "I received Gifts from Acme Stream's Live, this can be converted into real money! \uD83E\uDD11 Go live and see for yourself now.\nhttps://acme.example"
            )
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(intent, "Share image using"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // These buttons were hidden so they would not appear in the screenshot; they are shown
        // again once the chooser is launched or sharing fails.
        requireView().findViewById<ImageButton>(R.id.btn_cross).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_share).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_insights).visibility = View.VISIBLE
    }

    override fun getTheme(): Int {
        return com.dorvovik.bolo.R.style.AppCompatAlertDialogStyleEndLive
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (instance == null) instance = this
    }

    /**
     * Canceling outside the dialog is disabled, so this runs for a back press and reports false
     * the same way the cross button does.
     */
    override fun onCancel(dialog: DialogInterface) {
        instance = null
        listener?.onResult(false)
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through a themed clone so the layout resolves its attributes from DarkTheme2020
        // whatever the hosting activity's theme is.
        val contextThemeWrapper: Context =
            ContextThemeWrapper(getActivity(), com.dorvovik.bolo.R.style.DarkTheme2020)
        val localInflater: LayoutInflater = inflater.cloneInContext(contextThemeWrapper)
        rootView = localInflater.inflate(com.dorvovik.bolo.R.layout.dialog_end_live, container, false)
        dialog?.let {
            if (it.window != null) {
                // The transparent window background lets the layout's own card shape show without
                // the default dialog frame. The window must be configured here, before
                // DialogFragment sets the returned view as content, because requestFeature fails
                // once content exists.
                it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                it.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                it.setCanceledOnTouchOutside(false)
            }
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unlike onCancel, this does not call listener, so a plain dismiss reports nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        instance = null
        super.onDismiss(dialog)
    }

    /**
     * Public so EndLiveObserver can push the fetched gift list into it.
     */
    var giftAdapter: EndLiveGiftAdapter? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootWidth = requireView().findViewById<ConstraintLayout>(R.id.root_card).width

        // If the permission is missing, the click only asks for it and returns, so the user has to
        // tap share again after granting it.
        requireView().findViewById<Button>(R.id.btn_share).setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    permissions,
                    permissionRequestCode
                )
                return@setOnClickListener
            }

            val now = Date()
            DateFormat.format("yyyy-MM-dd_hh:mm:ss", now)

            try {
                val root = Environment.getExternalStorageDirectory()
                    .toString() + "/" + "Acme Stream"
                // Hidden so the close, share and insights buttons are absent from the captured
                // image. They are made visible again by shareImage or the catch block below.
                requireView().findViewById<ImageButton>(R.id.btn_cross).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_share).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_insights).visibility = View.GONE
                // Captures the whole decor view of the dialog window, not just root_card, by
                // enabling its drawing cache, copying it into a Bitmap and turning the cache off
                // again.
                requireDialog().window!!.decorView.isDrawingCacheEnabled = true
                val bitmap = Bitmap.createBitmap(requireDialog().window!!.decorView.drawingCache)
                requireDialog().window!!.decorView.isDrawingCacheEnabled = false
                val dir: File = File(root)
                // The name is "Live" followed by the current epoch milliseconds, so each share
                // writes a new file instead of overwriting an earlier one.
                val file = File(dir.absoluteFile, "Live${System.currentTimeMillis()}.jpg")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                if (!dir.exists()) {
                    file.createNewFile()
                }
                val os: FileOutputStream = FileOutputStream(file)
                // Quality 100 is the highest JPEG setting. The stream is flushed and closed before
                // the file is handed to another app.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                os.flush()
                os.close()
                shareImage(file)
            } catch (e: Exception) {
                e.printStackTrace()
                requireView().findViewById<ImageButton>(R.id.btn_cross).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_share).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_insights).visibility = View.VISIBLE
            }
        }
        requireView().findViewById<ImageButton>(R.id.btn_cross).setOnClickListener {
            listener?.onResult(false)
        }
        val mLayoutManager = LinearLayoutManager(activity)
        // 0 is LinearLayoutManager.HORIZONTAL, so the gifts scroll sideways.
        mLayoutManager.setOrientation(0)
        giftAdapter = EndLiveGiftAdapter(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_gifts).adapter = giftAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_gifts).layoutManager = mLayoutManager

        // The dialog itself is the lifecycle owner, so updates are delivered only while the
        // fragment is started, and the observer is removed when it is destroyed.
        viewModel.getReceivedGifts(sessionId!!).observe(
            this@EndLiveDialog,
            EndLiveObserver(this@EndLiveDialog)
        )
        requireView().findViewById<Button>(R.id.btn_insights).setOnClickListener {
            listener?.onResult(true)
        }
    }

    companion object {
        private val TAG: String = EndLiveDialog::class.java.simpleName
    }
}
