// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config, not
// served): no config server; the values are the defaults the app sets, and absent keys read as "",
// false and 0. Every call returns an already completed Task (play-services-tasks).
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
  public static final String DEFAULT_VALUE_FOR_STRING = "";
  public static final long DEFAULT_VALUE_FOR_LONG = 0L;
  public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

  private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
  private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

  private static FirebaseRemoteConfig instance;

  private final Map<String, String> defaults = new HashMap<>();

  private FirebaseRemoteConfig() {
  }

  @NonNull
  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig();
    }
    return instance;
  }

  @NonNull
  public Task<Void> setConfigSettingsAsync(@NonNull FirebaseRemoteConfigSettings settings) {
    return Tasks.forResult(null);
  }

  /** Values are kept as their strings, as the real SDK keeps them. */
  @NonNull
  public Task<Void> setDefaultsAsync(@NonNull Map<String, Object> defaultsMap) {
    synchronized (defaults) {
      defaults.clear();
      for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
        Object value = entry.getValue();
        defaults.put(entry.getKey(), value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value));
      }
    }
    return Tasks.forResult(null);
  }

  @NonNull
  public Task<Void> fetch() {
    return Tasks.forResult(null);
  }

  /** Nothing is ever fetched, so activation changes nothing and reports false. */
  @NonNull
  public Task<Boolean> activate() {
    return Tasks.forResult(false);
  }

  @NonNull
  public String getString(@NonNull String key) {
    String value = value(key);
    return value != null ? value : DEFAULT_VALUE_FOR_STRING;
  }

  public boolean getBoolean(@NonNull String key) {
    String value = value(key);
    if (value != null && TRUE_REGEX.matcher(value).matches()) return true;
    if (value != null && FALSE_REGEX.matcher(value).matches()) return false;
    return DEFAULT_VALUE_FOR_BOOLEAN;
  }

  public long getLong(@NonNull String key) {
    String value = value(key);
    if (value != null) {
      try {
        return Long.parseLong(value);
      } catch (NumberFormatException ignored) {
        // Not a number: read as absent.
      }
    }
    return DEFAULT_VALUE_FOR_LONG;
  }

  private String value(String key) {
    synchronized (defaults) {
      return defaults.get(key);
    }
  }
}
