/*
 * Exposes onRewardReceived to page JavaScript in a WebView. A JSON string is parsed into a Reward
 * by RewardParser and handed to the SDK's handleReward.
 */
package TR.velnelin;

import TR.core.Sdk;
import TR.welrolor.Reward;
import TR.parser.RewardParser;
import TR.util.Log2;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Javascript bridge between Js and the SDK.
 */

public class RewardBridge {

    @JavascriptInterface
    public void onRewardReceived(String message) {
        // Null or empty messages are ignored before any parsing.
        if (message == null || message.isEmpty()) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(message);
            RewardParser parser = new RewardParser();

            Reward reward = parser.parse(jsonObject);
            Sdk.getInstance().handleReward(reward);
        } catch (JSONException e) {
            Log2.logException("onRewardReceived web callback: ", e);
        }
    }
}
