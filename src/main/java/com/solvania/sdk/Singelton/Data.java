/*
 * Holds the state of one verification as a single mutable object that the flow's screens read and
 * change in turn. Dallefen refills the request, the config and many flags at each start, and
 * anything it does not reset keeps its value from an earlier flow. Getters hand out the live
 * objects, so a change made through a returned list or JSON object is seen by every screen. Only
 * logsList is built for access from several threads.
 */
package com.solvania.sdk.Singelton;

import android.view.View;
import android.widget.RelativeLayout;

import com.solvania.sdk.listeners.NfcResponseLisner;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State shared by the screens of one verification. Flags that screens read without checking for
 * null start with a usable value ("" for texts, empty lists).
 */
public class Data {
    // Set up by Dallefen from the app's request
    private JSONObject configObject = new JSONObject();
    /**
     * Starts as an empty object rather than null, so a read before Dallefen runs finds no keys
     * instead of failing.
     */
    private JSONObject requestObject = new JSONObject();
    /**
     * Null until Dallefen stores the request's reference.
     */
    private String reference;
    private String secretKey;

    // The look of the flow, fixed for this app: light theme, result screen shown, picture
    // instructions, not the demo app
    private final String darkMode = "0";
    /**
     * Final "1", so getshow_result_screen never returns "0" and the result screen is never
     * skipped.
     */
    private final String showResultScreen = "1";
    /**
     * "image" is not "text", so the instructions always show with pictures.
     */
    private final String instructionType = "image";
    /**
     * Final, so getDemo_app always reports false.
     */
    private final boolean demoApp = false;

    // Flow state
    private String country;
    private String countryCode;
    private String mlCountry = "";
    private String demoSupType = "";
    private String currentScreen = "";
    private String declineReasons = "";
    /**
     * Null until set, and Dallefen does not clear it when a new flow starts.
     */
    private String sdkKilledTime;
    private String services = "";
    /**
     * Dallefen resets neither consentText nor consentSup, so both carry over between flows.
     */
    private String consentText = "";
    private String consentSup = "";
    /**
     * True by default, and Dallefen overwrites it with the network check at each start.
     */
    private boolean internetConnected = true;
    private boolean nfc = false;
    private boolean nfcBackPressed = false;
    private boolean previewScreen = false;
    private boolean usedTestid = false;
    private boolean webViewRequest = false;
    /**
     * Reset to 0 by Dallefen at each start.
     */
    private int disconnectLogCounter = 0;
    /**
     * These four arrays stay null until set, and Dallefen does not reset them.
     */
    private JSONArray docSupTypes;
    private JSONArray addressSupTypes;
    private JSONArray consentSupTypes;
    private JSONArray docTwoSupTypes;
    private JSONObject nfcDataObject;
    private ArrayList<String> fragmentsSequence = new ArrayList<>();
    /**
     * Final and copy-on-write: getLogsList hands out this very list, so callers add entries to it
     * directly, and one thread can iterate a fixed snapshot while another adds.
     */
    private final List<JSONObject> logsList = new CopyOnWriteArrayList<>();
    /**
     * Not reset by Dallefen, so a socket made in one flow stays here for the next.
     */
    private Socket mSocket;
    // Loader views over the screen while the NFC chip reader runs; no screen sets them here
    private View nfcLoader;
    private View loaderBgView;
    private RelativeLayout rlFragmentContainer;
    private NfcResponseLisner nfcResponseLisner;

    public JSONObject getConfigObject() { return configObject; }
    public void setConfigObject(JSONObject configObject) { this.configObject = configObject; }

    public JSONObject getRequestObject() { return requestObject; }
    public void setRequestObject(JSONObject requestObject) { this.requestObject = requestObject; }

    /** "1" for the dark theme, anything else for the light one. */
    public String getdarkMode() { return darkMode; }

    /** "0" skips the result screen for accepted and declined results. */
    public String getshow_result_screen() { return showResultScreen; }

    /** "text" shows the capture instructions as text only; anything else with pictures. */
    public String getInstruction_type() { return instructionType; }

    public boolean getDemo_app() { return demoApp; }

    public String getReference() { return reference; }
    public void setReference(String reference) { this.reference = reference; }

    public void setSECRET_KEY(String secretKey) { this.secretKey = secretKey; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    /** Country the live document check recognised (demo app), "" when none. */
    public String getMLCountry() { return mlCountry; }
    public void setMLCountry(String mlCountry) { this.mlCountry = mlCountry; }

    /** Document type the live document check recognised, "" when none. */
    public String getDemoSupType() { return demoSupType; }
    public void setDemoSupType(String demoSupType) { this.demoSupType = demoSupType; }

    public String getCurrentScreen() { return currentScreen; }
    /**
     * Dallefen resets this to "" at each start, so no screen name survives from an earlier flow.
     */
    public void setCurrentScreen(String currentScreen) { this.currentScreen = currentScreen; }

    public String getDecline_reasons() { return declineReasons; }
    public void setDecline_reasons(String declineReasons) { this.declineReasons = declineReasons; }

    public String getSdkKilledTime() { return sdkKilledTime; }
    public void setSdkKilledTime(String sdkKilledTime) { this.sdkKilledTime = sdkKilledTime; }

    /** "face", "document", "both" or "": which services the result screen speaks of. */
    public String getServices() { return services; }
    public void setServices(String services) { this.services = services; }

    public String getconsentText() { return consentText; }
    public void setconsentText(String consentText) { this.consentText = consentText; }

    /** "printed", "handwritten" or "both". */
    public void setConsentSup(String consentSup) { this.consentSup = consentSup; }

    public boolean getIsInternetConnected() { return internetConnected; }
    public void setIsInternetConnected(boolean internetConnected) { this.internetConnected = internetConnected; }

    /** True while an NFC chip read is under way. */
    public boolean isNFC() { return nfc; }
    /**
     * Dallefen resets both NFC flags to false at each start.
     */
    public void setNFC(boolean nfc) { this.nfc = nfc; }

    public boolean isNfcBackPressed() { return nfcBackPressed; }
    public void setNfcBackPressed(boolean nfcBackPressed) { this.nfcBackPressed = nfcBackPressed; }

    public boolean isPreviewScreen() { return previewScreen; }
    public void setPreviewScreen(boolean previewScreen) { this.previewScreen = previewScreen; }

    public boolean isUsedTestid() { return usedTestid; }
    public void setUsedTestid(boolean usedTestid) { this.usedTestid = usedTestid; }

    /** True when the request comes from the web (onsite) flow, false for the native flow. */
    public boolean isWebViewRequest() { return webViewRequest; }
    /**
     * Set by Dallefen from the openWebview option, the same choice that picks which screen is
     * started.
     */
    public void setWebViewRequest(boolean webViewRequest) { this.webViewRequest = webViewRequest; }

    public int getDisconnectLogCounter() { return disconnectLogCounter; }
    public void setDisconnectLogCounter(int disconnectLogCounter) { this.disconnectLogCounter = disconnectLogCounter; }

    public void setDocSupTypes(JSONArray docSupTypes) { this.docSupTypes = docSupTypes; }
    public void setAddressSupTypes(JSONArray addressSupTypes) { this.addressSupTypes = addressSupTypes; }
    public void setConsentSupTypes(JSONArray consentSupTypes) { this.consentSupTypes = consentSupTypes; }
    public void setDocTwoSupTypes(JSONArray docTwoSupTypes) { this.docTwoSupTypes = docTwoSupTypes; }

    /** What the NFC chip read gave, or null when it gave nothing. */
    public JSONObject getNfcDataObject() { return nfcDataObject; }
    /**
     * Dallefen clears this to null at each start.
     */
    public void setNfcDataObject(JSONObject nfcDataObject) { this.nfcDataObject = nfcDataObject; }

    /** Tags of the screens on the flow's stack, oldest first. */
    public ArrayList<String> getFragmentsSequence() { return fragmentsSequence; }
    /**
     * Replacing the list swaps out the object, so a list taken earlier through the getter is no
     * longer the flow's stack.
     */
    public void setFragmentsSequence(ArrayList<String> fragmentsSequence) { this.fragmentsSequence = fragmentsSequence; }

    /** Log entries waiting for the log socket. */
    public List<JSONObject> getLogsList() { return logsList; }

    /** The log socket, null until SocketConnection made one. */
    public Socket getmSocket() { return mSocket; }
    /**
     * Setting a new socket only replaces the reference; the old one is not closed here.
     */
    public void setmSocket(Socket mSocket) { this.mSocket = mSocket; }

    public View getNfcLoader() { return nfcLoader; }

    public View getLoaderBgView() { return loaderBgView; }

    public RelativeLayout getRl_fragment_container() { return rlFragmentContainer; }
    /**
     * Null until a screen sets it.
     */
    public void setRl_fragment_container(RelativeLayout rlFragmentContainer) { this.rlFragmentContainer = rlFragmentContainer; }

    public void setNfcResponseLisner(NfcResponseLisner nfcResponseLisner) { this.nfcResponseLisner = nfcResponseLisner; }
}
