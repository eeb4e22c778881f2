package com.solmelia.androidApp.kyc

import android.Manifest
import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.CamcorderProfile
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.text.Html
import android.util.Size
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.shuftipro.R
import com.solmelia.androidApp.AppTest
import com.solmelia.androidApp.clickText
import com.solmelia.androidApp.runUntil
import com.solmelia.androidApp.shownTexts
import com.solvania.sdk.activities.ShuftiVerifyActivity
import com.solvania.sdk.activities.ShuftiVerifyActivityOnsite
import com.solvania.sdk.adapter.CountriesAdapter
import com.solvania.sdk.custom_views.CameraPreview
import com.solvania.sdk.fragments.CameraRecordingFragment
import com.solvania.sdk.fragments.LiveDetectFragmentLatest
import com.solvania.sdk.fragments.ProofSelectorFragment
import com.solvania.sdk.fragments.ResultFragment
import com.solvania.sdk.fragments.SupportedTypesFragment
import com.solvania.sdk.fragments.UploadFragment
import com.solvania.sdk.helpers.IntentHelper
import com.solvania.sdk.listeners.CountryNameListner
import com.solvania.sdk.models.ShuftiVerificationRequestModel
import com.solvania.sdk.utils.Utils
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.StreamConfigurationMapBuilder
import stubs.server.BackendStandIn.Kyc
import stubs.server.KycServerStandIn
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class KycTest : AppTest() {

    /**
     * Written to settings and used as the backend key, so the snapshots the tests read belong to
     * the account the app acted on.
     */
    private val token = "demo-token"
    /**
     * Set only by startCheck or laterClosesTheCheck; a test must call one of them before it reads
     * kyc.
     */
    private lateinit var kyc: KycActivity

    /** The user opens the identity check and answers its alert with "KYC Now"; answers the screen it started. */
    private fun startCheck(status: Kyc, webFlow: Boolean): Intent? {
        settings.token = token
        // REQUIRED lets "KYC Now" start a verification, while VERIFIED ends in the error dialog
        // instead (see anImpossibleCheckShowsItsErrorDialog).
        backend.setKycStatus(token, status)
        backend.kycWebFlow = webFlow
        kyc = Robolectric.buildActivity(KycActivity::class.java).setup().get()
        runUntil { kyc.window.decorView.shownTexts().contains("KYC Now") }
        kyc.window.decorView.clickText("KYC Now")
        // Either outcome ends the wait, so a failed fetch does not hang; in that case
        // nextStartedActivity returns null.
        runUntil { shadowOf(kyc).peekNextStartedActivity() != null || kyc.vm.uiState.value.errorMessage != null }
        return shadowOf(kyc).nextStartedActivity
    }

    /** Runs the web flow up to the verification server's page and ends it there with [choice]; the page sends the browser to the redirect URL. */
    private fun webVerification(choice: String): ShuftiVerifyActivityOnsite {
        val intent = startCheck(Kyc.REQUIRED, webFlow = true)!!
        // The web flow must start the onsite activity;
        // kycNowStartsTheNativeVerificationWithTheSdksKeys checks the native counterpart.
        assertEquals(ShuftiVerifyActivityOnsite::class.java.name, intent.component!!.className)
        val onsite = Robolectric.buildActivity(ShuftiVerifyActivityOnsite::class.java, intent).setup().get()
        val web = shadowOf(onsite.webView)
        // A page under the server's verify/ path shows that the flow's request reached the
        // verification server.
        runUntil { web.lastLoadedUrl?.startsWith(kycServer.baseUrl + "verify/") == true }
        // The choice is appended as one more path segment, e.g. ".../verify/<id>/accept".
        // Redirects are not followed, so the 302's Location can be handed to the web view the way
        // a browser would meet it.
        val redirect = (URL(web.lastLoadedUrl + "/" + choice).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            assertEquals(302, responseCode)
            getHeaderField("Location").also { disconnect() }
        }
        // Calling the client's URL override by hand stands in for the web view following the
        // redirect itself.
        web.webViewClient.shouldOverrideUrlLoading(onsite.webView, redirect)
        return onsite
    }

    /** The native verification that "KYC Now" started, on its document type list; [granted]: camera, storage and microphone allowed; [request]: changes to the app's request. */
    private fun nativeVerification(granted: Boolean, request: JSONObject.() -> Unit = {}): ShuftiVerifyActivity {
        val intent = startCheck(Kyc.REQUIRED, webFlow = false)!!
        (IntentHelper.getInstance().getObject("key_data") as ShuftiVerificationRequestModel).jsonObject.request()
        // The phone is online: its network is validated, as the flow checks before it starts.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().apply { shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        // When granted is false nothing is granted, so the flow has to ask at runtime, which
        // deniedPermissionsEndTheNativeFlowWithPermissionDenied relies on.
        if (granted) shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        // The request edits made above went to the model held in IntentHelper, so the activity
        // built here opens with them.
        return Robolectric.buildActivity(ShuftiVerifyActivity::class.java, intent).setup().get()
    }

    private inline fun <reified T : Fragment> ShuftiVerifyActivity.step(): T {
        // The top fragment is the last one added; the reified T lets the is check run at runtime.
        runUntil { supportFragmentManager.fragments.lastOrNull() is T }
        // The wait above matched the same check, so the cast holds unless the fragment list
        // changes in between.
        return supportFragmentManager.fragments.last() as T
    }

    /** Picks [type] on the document type list and [proof] (capture, record or upload) on the proof choice that follows. */
    private fun ShuftiVerifyActivity.chooseProof(type: String, proof: Int = R.id.uploadImage) {
        val types = step<SupportedTypesFragment>()
        val list = types.requireView().requireViewById<ListView>(R.id.list)
        // Finds the row whose supported type equals type; first throws if the list does not offer
        // that type.
        val row = (0 until types.supportedTypes.length()).first { types.supportedTypes.getString(it) == type }
        // Clicks a row view made by the adapter itself rather than one taken from the laid-out
        // list.
        list.adapter.getView(row, null, list).performClick()
        // proof is a view id: R.id.uploadImage by default, or R.id.captureImage or
        // R.id.record_video in the camera tests.
        step<ProofSelectorFragment>().requireView().requireViewById<View>(proof).performClick()
    }

    /** The step's file picker answered with [file], and the shown proof confirmed. */
    private fun ShuftiVerifyActivity.uploadProof(file: File) {
        val upload = step<UploadFragment>()
        upload.uploadButton.performClick()
        val pick = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Confirmed only after the result is received, so the picked file is the one confirmed.
        upload.confirmButton.performClick()
    }

    /** A photo of the document, as the gallery holds it. */
    private fun ShuftiVerifyActivity.photo() = File(cacheDir, "id.jpg").apply {
        // A 40 × 30 bitmap stored as JPEG at quality 90; one file serves every upload in a test.
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun dialogButton(): Button {
        // R.id.accept is looked up on the newest dialog, so that dialog must be one whose layout
        // has that id.
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().requireViewById(R.id.accept)
    }

    @Test
    fun anIdCardAndFaceUploadedInTheNativeFlowAreVerifiedAndReportedToOkkyc() {
        val verify = nativeVerification(granted = true)
        val photo = verify.photo()
        verify.chooseProof("id_card")
        // The SDK's log socket is up once the entries it queued arrive.
        runUntil { kycServer.logs.isNotEmpty() }
        verify.uploadProof(photo)
        // The socket answers that an id card has a back side, whose upload follows.
        runUntil { (verify.supportFragmentManager.fragments.lastOrNull() as? UploadFragment)?.backside == true }
        verify.uploadProof(photo)
        // The face step follows the document on its own proof choice.
        verify.step<ProofSelectorFragment>().requireView().requireViewById<View>(R.id.uploadImage).performClick()
        verify.uploadProof(photo)
        val result = verify.step<ResultFragment>()
        // The result text is awaited because it changes to Verified only after the server answers.
        runUntil { result.mainTextView.text == verify.getString(R.string.Verified) }
        // single throws unless exactly one verification is held, which the clear after each test
        // keeps to this test's own.
        val sent = kycServer.verifications.values.single()
        // Both lists are sorted, so the order in which the services were sent does not matter.
        assertEquals(listOf("document", "face").sorted(), sent.services.sorted())
        // Links the SDK's log entries to the request: some entry carries a request_id equal to the
        // verification's reference.
        assertTrue(kycServer.logs.any { it["request_id"]?.jsonPrimitive?.content == sent.reference })
        result.processedButton.performClick()
        // The processed button ends the SDK screen and the backend report follows; the test waits
        // for both before it reads the stored result.
        runUntil { verify.isFinishing && backend.snapshot(token)!!["kyc"]!!.jsonPrimitive.content == "VERIFIED" }
        // The backend keeps the whole result, and its reference must be the one the verification
        // server received.
        assertEquals(sent.reference, backend.snapshot(token)!!["kycResult"]!!.jsonObject["reference"]!!.jsonPrimitive.content)
    }

    /** The phone's back and front cameras, as Robolectric lists them to CameraX and to the legacy camera API with its recorder. */
    private fun installCameras() {
        val cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
        // The index becomes the camera id, 0 for back and 1 for front, and the same id names the
        // camera in camera2, in the legacy camera info and in the camcorder profile.
        listOf(CameraMetadata.LENS_FACING_BACK, CameraMetadata.LENS_FACING_FRONT).forEachIndexed { id, facing ->
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            Shadow.extract<ShadowCameraCharacteristics>(characteristics).apply {
                set(CameraCharacteristics.LENS_FACING, facing)
                set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
                set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
                // Output sizes by HAL format: JPEG (blob), private (preview), YUV_420_888.
                set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
                    // Each of the three formats gets 320 × 240 and 640 × 480, both 4:3, which the
                    // recording-preview test relies on.
                    for (format in 33..35) for (size in listOf(Size(320, 240), Size(640, 480))) addOutputSize(format, size)
                }.build())
            }
            // camera2 ids are the index as text, "0" and "1".
            shadowOf(cameras).addCamera(id.toString(), characteristics)
            ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also {
                // Maps the camera2 facing constant to the matching legacy constant.
                it.facing = if (facing == CameraMetadata.LENS_FACING_BACK) Camera.CameraInfo.CAMERA_FACING_BACK else Camera.CameraInfo.CAMERA_FACING_FRONT
                it.orientation = 90
            })
            // A 480p profile for each camera id, at 640 × 480 like the larger output size above.
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                10, CamcorderProfile.QUALITY_480P, 2, 2, 1_000_000, 30, 640, 480, 3, 96_000, 44_100, 1))
        }
    }

    @Test
    fun captureOpensTheLiveCameraOnTheDocumentInstructions() {
        // The cameras are installed before the flow opens, so they exist when the capture step
        // looks for one.
        installCameras()
        val verify = nativeVerification(granted = true)
        verify.chooseProof("id_card", R.id.captureImage)
        val live = verify.step<LiveDetectFragmentLatest>()
        runUntil { live.camera != null }
        // The instruction string is HTML, so it is passed through Html.fromHtml and compared as
        // plain text.
        assertEquals(Html.fromHtml(verify.getString(R.string.doc_instructions)).toString(), live.instructionHeading.text.toString())
    }

    @Test
    fun aRecordedPassportVideoBecomesTheDocumentProof() {
        installCameras()
        val verify = nativeVerification(granted = true)
        verify.chooseProof("passport", R.id.record_video)
        val recording = verify.step<CameraRecordingFragment>()
        runUntil { recording.camera != null }
        recording.closeButton.performClick()
        recording.recordButton.performClick()
        // What the recorder writes: Robolectric's MediaRecorder writes no file.
        val video = ByteArray(64) { it.toByte() }
        // Written to the path the fragment picked, before the recording is confirmed.
        File(recording.videoPath).writeBytes(video)
        // Moves the main looper ten seconds ahead, so tasks the recording posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        recording.confirmButton.performClick()
        // The document step is done once a proof selector is the only fragment left.
        runUntil { verify.supportFragmentManager.fragments.singleOrNull() is ProofSelectorFragment }
        val document = verify.requestJson.getJSONObject("document")
        // The proof is a data URI: "data:video/mp4;base64," followed by the base64 of the 64
        // bytes.
        assertEquals("data:video/mp4;base64," + Base64.getEncoder().encodeToString(video), document.getString("proof"))
        assertEquals("Captured", document.getString("proof_upload_method"))
    }

    @Test
    fun aPassportOnAnNfcPhoneOffersTheChipReadAndGoesOnWithTheNfcServicesAnswer() {
        // NFC hardware is declared before the flow opens; its adapter is enabled on the activity
        // right after.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val verify = nativeVerification(granted = true)
        shadowOf(verify.nfcAdapter).setEnabled(true)
        verify.chooseProof("passport")
        verify.uploadProof(verify.photo())
        // Waits for the dialog titled with the NFC verification string before accepting it.
        runUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.title)?.text == verify.getString(R.string.nfc_verification) }
        dialogButton().performClick()
        // The answer comes in on the socket's thread meanwhile; it waits for the main thread.
        Thread.sleep(2000)
        // After the service's answer the NFC state is back to "idle".
        assertEquals("idle", verify.nfcState)
        // The NFC service reads no MRZ off the page here, so the face step follows without chip data.
        runUntil { verify.supportFragmentManager.fragments.singleOrNull() is ProofSelectorFragment }
        // The service's answer shows up in the server's logs as mrz_not_read.
        assertTrue(kycServer.logs.any { it.toString().contains("mrz_not_read") })
        // Without an e_kyc key, no chip data was added to the document.
        assertFalse(verify.requestJson.getJSONObject("document").has("e_kyc"))
    }

    @Test
    fun aCrashInTheVerificationIsReportedToTheVerificationServer() {
        val verify = nativeVerification(granted = true)
        // Calls the default handler that is installed once the flow is open, on the test thread
        // with a made-up error; the report must reach the server.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("camera gone"))
        // last is used because only verifications are cleared between tests, so earlier reports
        // may remain.
        val report = kycServer.crashReports.last()
        assertEquals("camera gone", report["message"]!!.jsonPrimitive.content)
        // The report carries the request's reference, which ties the crash to this verification.
        assertEquals(verify.requestJson.getString("reference"), report["reference"]!!.jsonPrimitive.content)
    }

    @Test
    fun cancellingTheNativeFlowIsReportedToErrkyc() {
        val verify = nativeVerification(granted = true)
        // Waits for the type list, so back is pressed on the flow's first step.
        verify.step<SupportedTypesFragment>()
        verify.onBackPressed()
        // Back asks for confirmation; accepting it cancels the flow.
        dialogButton().performClick()
        // Both the SDK screen and the check screen must finish, and the backend must record ERROR.
        runUntil { verify.isFinishing && kyc.isFinishing && backend.snapshot(token)!!["kyc"]!!.jsonPrimitive.content == "ERROR" }
        assertEquals("User cancel the verification process", backend.snapshot(token)!!["kycError"]!!.jsonPrimitive.content)
    }

    @Test
    fun deniedPermissionsEndTheNativeFlowWithPermissionDenied() {
        val verify = nativeVerification(granted = false)
        verify.chooseProof("passport")
        // The permission request the activity made when the passport step needed the camera.
        val asked = shadowOf(verify).lastRequestedPermission
        assertTrue(Manifest.permission.CAMERA in asked.requestedPermissions)
        // Answers as if the user denied every permission asked for, one PERMISSION_DENIED per
        // name.
        verify.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        dialogButton().performClick()
        runUntil { verify.isFinishing && backend.snapshot(token)!!["kyc"]!!.jsonPrimitive.content == "ERROR" }
        assertEquals("permission.denied", backend.snapshot(token)!!["kycResult"]!!.jsonObject["event"]!!.jsonPrimitive.content)
        // The denial ends the flow before any upload step is shown.
        assertFalse(verify.supportFragmentManager.fragments.any { it is UploadFragment })
    }

    @Test
    fun kycNowStartsTheNativeVerificationWithTheSdksKeys() {
        val intent = startCheck(Kyc.REQUIRED, webFlow = false)!!
        assertEquals(ShuftiVerifyActivity::class.java.name, intent.component!!.className)
        val request = IntentHelper.getInstance().getObject("key_data") as ShuftiVerificationRequestModel
        // The client id is the one the server was started with in startKycServer.
        assertEquals("standin-kyc-client", request.authbject.getString("client_id"))
        assertFalse(request.configObject.getBoolean("async"))
        // References built for the request begin with "kyc-".
        assertTrue(request.jsonObject.getString("reference").startsWith("kyc-"))
    }

    @Test
    fun anAcceptedVerificationIsReportedToOkkyc() {
        val onsite = webVerification("accept")
        // On accept the backend records VERIFIED and the onsite screen finishes.
        runUntil { backend.snapshot(token)!!["kyc"]!!.jsonPrimitive.content == "VERIFIED" && onsite.isFinishing }
        assertEquals("verification.accepted", backend.snapshot(token)!!["kycResult"]!!.jsonObject["event"]!!.jsonPrimitive.content)
    }

    @Test
    fun aDeclinedVerificationIsReportedToErrkycAndClosesTheCheck() {
        val onsite = webVerification("decline")
        // The report and the closing event run side by side.
        runUntil { kyc.isFinishing && onsite.isFinishing && backend.snapshot(token)!!["kyc"]!!.jsonPrimitive.content == "ERROR" }
        // The check screen still returns RESULT_OK for a declined check.
        assertEquals(Activity.RESULT_OK, shadowOf(kyc).resultCode)
        assertEquals("declined on the verification page", backend.snapshot(token)!!["kycError"]!!.jsonPrimitive.content)
    }

    @Test
    fun anImpossibleCheckShowsItsErrorDialog() {
        // With the status already VERIFIED nothing is started, so startCheck returns null.
        assertEquals(null, startCheck(Kyc.VERIFIED, webFlow = false))
        runUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.shownTexts()?.contains("Your identity is already verified.") == true }
        // Behind it, the onboarding pager, whose verify button the dialog repeats.
        assertTrue(kyc.window.decorView.shownTexts().contains("Get verified"))
    }

    @Test
    fun aFailedFetchLeavesTheVerifyButtonUsable() {
        // Only the next "user/kyc" fetch fails, which leaves "KYC Now" with an error and no
        // activity.
        backend.failNext("user/kyc")
        assertEquals(null, startCheck(Kyc.REQUIRED, webFlow = false))
        // Progress is cleared after the failure, so the button can be tapped again.
        assertFalse(kyc.vm.uiState.value.isProgress)
    }

    @Test
    fun aRetryThatSucceedsClosesTheErrorDialog() {
        backend.failNext("user/kyc")
        startCheck(Kyc.REQUIRED, webFlow = false)
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's "Get verified" retries, and since the one-time failure is used up, this
        // fetch succeeds.
        ShadowDialog.getLatestDialog().window!!.decorView.clickText("Get verified")
        runUntil { shadowOf(kyc).peekNextStartedActivity() != null }
        // The error is cleared once the retry has started the verification.
        assertEquals(null, kyc.vm.uiState.value.errorMessage)
    }

    @Test
    fun detailsWithoutDocumentsStillStartTheVerification() {
        val documents = backend.kycDocuments
        // The backend is shared, so the documents are restored in finally even when the assertion
        // fails.
        backend.kycDocuments = null
        try {
            assertEquals(ShuftiVerifyActivity::class.java.name, startCheck(Kyc.REQUIRED, webFlow = false)!!.component!!.className)
        } finally {
            backend.kycDocuments = documents
        }
    }

    @Test
    fun laterClosesTheCheck() {
        settings.token = token
        kyc = Robolectric.buildActivity(KycActivity::class.java).setup().get()
        runUntil { kyc.window.decorView.shownTexts().contains("Later") }
        kyc.window.decorView.clickText("Later")
        runUntil { kyc.isFinishing }
        // "Later" closes the screen without starting any activity.
        assertEquals(null, shadowOf(kyc).nextStartedActivity)
    }

    @Test
    fun anErrorThrownInTheNativeFlowIsReportedToTheVerificationServer() {
        nativeVerification(granted = true)
        // An Error, not only an Exception, is reported as well.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), OutOfMemoryError("no heap left"))
        assertEquals("no heap left", kycServer.crashReports.last()["message"]!!.jsonPrimitive.content)
    }

    @Test
    fun anErrorThrownInTheWebFlowIsReportedToTheVerificationServer() {
        onsiteVerification()
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), StackOverflowError("too deep"))
        assertEquals("too deep", kycServer.crashReports.last()["message"]!!.jsonPrimitive.content)
    }

    /** The web flow's screen, on the verification server's page. */
    private fun onsiteVerification() =
        Robolectric.buildActivity(ShuftiVerifyActivityOnsite::class.java, startCheck(Kyc.REQUIRED, webFlow = true)).setup().get().also {
            // The same wait as in webVerification: the page under verify/ shows that the request
            // reached the server.
            runUntil { shadowOf(it.webView).lastLoadedUrl?.startsWith(kycServer.baseUrl + "verify/") == true }
        }

    @Test
    fun aCaptureWithoutAPictureAnswersTheWebPagesFileRequestWithNone() {
        val onsite = onsiteVerification()
        val answers = mutableListOf<Array<Uri>?>()
        // Stands in for the web page's pending file request and records each answer it receives.
        onsite.filePathCallback = ValueCallback { answers += it }
        // Request code 1 with an empty intent and no photo taken: the page is answered with null.
        onsite.onActivityResult(1, Activity.RESULT_OK, Intent())
        // Exactly one answer, and it is null rather than an empty array.
        assertEquals(listOf<Array<Uri>?>(null), answers)
    }

    @Test
    fun volumeKeysOnTheWebFlowKeepTheirUse() {
        val onsite = onsiteVerification()
        // false hands the key back to the system, so the volume keys keep working and no dialog
        // appears.
        assertFalse(onsite.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)))
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun theCameraPreviewSurvivesASurfaceChangeBeforeItHasACamera() {
        val preview = CameraPreview(Robolectric.buildActivity(Activity::class.java).setup().get(), null)
        // The test passes as long as no exception is thrown, since the preview has no camera yet.
        preview.surfaceChanged(preview.holder, PixelFormat.RGBA_8888, 320, 240)
    }

    @Test
    fun theRecordingPreviewTakesTheShapeOfTheCamerasPreview() {
        installCameras()
        val verify = nativeVerification(granted = true)
        verify.chooseProof("passport", R.id.record_video)
        val recording = verify.step<CameraRecordingFragment>()
        runUntil { recording.camera != null }
        // The preview's surface comes up (Robolectric makes none by itself), and the layout follows.
        recording.cameraPreview.surfaceCreated(recording.cameraPreview.holder)
        // Afterwards the height must equal width × 4 / 3 in integer division, e.g. a width of 480
        // requires a height of 640.
        runUntil { !recording.cameraPreview.isLayoutRequested }
        // The phone's preview sizes are all 4:3.
        assertEquals(recording.cameraPreview.width * 4 / 3, recording.cameraPreview.height)
    }

    @Test
    fun theLoadersDrawADarkBlueAsItsSixHexDigits() {
        val app = RuntimeEnvironment.getApplication()
        // Every colour id resolves to the same colour here, whichever colour the loaders look up.
        val darkBlue = object : ContextWrapper(app) {
            override fun getResources() = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                // 0xFF0D47A1 is opaque; the loaders must drop the FF alpha and write #0d47a1 in
                // lowercase.
                override fun getColor(id: Int, theme: Resources.Theme?) = 0xFF0D47A1.toInt()
            }
        }
        // The trailing space checks that exactly six digits follow the #, not eight with alpha.
        assertTrue(Utils.setVerificationLoader(darkBlue).contains("stroke: #0d47a1 "))
        assertTrue(Utils.setUploadingLoader(darkBlue).contains("#0d47a1"))
    }

    @Test
    fun aDocumentStepWithoutSupportedTypesOffersThemAll() {
        // The edit removes supported_types from the document step before the activity is built.
        val verify = nativeVerification(granted = true) { getJSONObject("document").remove("supported_types") }
        val types = verify.step<SupportedTypesFragment>().supportedTypes
        assertTrue((0 until types.length()).any { types.getString(it) == "passport" })
    }

    @Test
    fun quickTypingInTheCountrySearchKeepsEachNameWithItsCountry() {
        // Names and country codes are given in matching order.
        val adapter = CountriesAdapter(RuntimeEnvironment.getApplication(), arrayListOf("Austria", "Belgium"), arrayListOf("AT", "BE"), CountryNameListner {}, 0, "")
        val filter = adapter.filter
        // Finds each protected filter method by name through reflection; single throws if the name
        // is overloaded.
        val step = { name: String -> filter.javaClass.declaredMethods.single { it.name == name }.apply { isAccessible = true } }
        // The filter's worker runs the second search before the main thread shows the first one's results
        // (Robolectric's Filter runs both halves at once, so they are called as the worker and the main thread would).
        val first = step("performFiltering").invoke(filter, "aus")
        step("performFiltering").invoke(filter, "bel")
        // The first search's results are published after the second search has run, yet names and
        // keys must both still be Austria's.
        step("publishResults").invoke(filter, "aus", first)
        assertEquals(listOf("Austria"), adapter.displayedNames)
        assertEquals(listOf("AT"), adapter.displayedKeys)
    }

    @Test
    fun aPhotoTakenForTheWebPageReachesItAsAFileUri() {
        val verify = nativeVerification(granted = true)
        val answers = mutableListOf<Array<Uri>?>()
        verify.filePathCallback = ValueCallback { answers += it }
        // A photo path is set before the result arrives, so the answer carries that file.
        verify.photoPath = verify.photo().path
        // The same request code 1 as the web-page test, but with a photo path set the answer is
        // that file.
        verify.onActivityResult(1, Activity.RESULT_OK, Intent())
        assertEquals("file", answers.single()!!.single().scheme)
        // The URI's path is the photo path itself.
        assertEquals(verify.photoPath, answers.single()!!.single().path)
    }

    @Test
    fun aServerErrorThatIsNotJsonShowsTheErrorScreen() {
        val verify = nativeVerification(granted = true)
        // HTML is passed where a JSON error body is expected.
        verify.errorResponse("<html><body>Bad gateway</body></html>")
        assertEquals(verify.getString(R.string.error), verify.step<ResultFragment>().mainTextView.text.toString())
    }

    @Test
    fun theVerificationScreenOpensWithoutItsRequestAsAfterTheProcessWasRecreated() {
        // Clears IntentHelper's static instance by reflection, together with the activity's static
        // request, as after the process is recreated.
        IntentHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ShuftiVerifyActivity.verificationRequest = null
        // The activity must open without its request and not be destroyed right after setup.
        assertFalse(Robolectric.buildActivity(ShuftiVerifyActivity::class.java).setup().get().isDestroyed)
    }

    /** Each test's check meets a verification server that holds none of the other tests' verifications. */
    @After
    fun forgetVerifications() = kycServer.verifications.clear()

    companion object {
        // Shared by every test in the class and set before the first test in startKycServer.
        lateinit var kycServer: KycServerStandIn

        @JvmStatic
        @BeforeClass
        fun startKycServer() {
            // Maps the client id to its secret; kycNowStartsTheNativeVerificationWithTheSdksKeys
            // checks that this id reaches the request.
            kycServer = KycServerStandIn.start(mapOf("standin-kyc-client" to "standin-kyc-secret"))
            // The base URL and both socket URLs are published as system properties; the NFC one is
            // the socket URL with "nfc" appended.
            System.setProperty("solvania.baseUrl", kycServer.baseUrl)
            System.setProperty("solvania.captureSocketUrl", kycServer.socketUrl)
            System.setProperty("solvania.nfcSocketUrl", kycServer.socketUrl + "nfc")
        }

        @JvmStatic
        @AfterClass
        fun stopKycServer() {
            // Stopped once, after the last test of the class.
            kycServer.stop()
        }
    }
}
