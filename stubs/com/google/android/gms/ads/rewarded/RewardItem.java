// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

public interface RewardItem {
  RewardItem DEFAULT_REWARD = new RewardItem() {
    @Override
    public int getAmount() {
      return 1;
    }

    @NonNull
    @Override
    public String getType() {
      return "reward";
    }
  };

  int getAmount();

  @NonNull
  String getType();
}
