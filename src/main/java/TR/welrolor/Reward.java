/*
 * The fields that RewardParser fills by their JsonKey names; transactionId is always set on a
 * Reward that parse returns.
 */
package TR.welrolor;

import com.tapr.helpers.JsonKey;

/** One reward: the completed offer's transaction, its amount and currency. */
public class Reward {

  @JsonKey("transaction_identifier")
  public String transactionId;

  @JsonKey("offer_identifier")
  public String offerId;

  @JsonKey("reward_amount")
  public int amount;

  @JsonKey("currency_name")
  public String currencyName;
}
