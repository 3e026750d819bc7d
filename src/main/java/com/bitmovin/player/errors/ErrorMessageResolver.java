/*
 * Turns numeric player error and warning codes into localized, readable messages. A static table,
 * filled once when the class loads, maps each code to an Android string resource id.
 * formatErrorMessage looks up that id, loads the string through the given Context and fills its
 * numbered placeholders.
 */
package com.bitmovin.player.errors;

import android.content.Context;
import android.util.SparseIntArray;

import com.bitmovin.player.R;

import org.apache.commons.lang3.StringUtils;

public class ErrorMessageResolver {
  /**
   * Keys are the error codes and values are R.string ids; after the static block the table is only
   * read.
   */
  private static final SparseIntArray messageIds = new SparseIntArray();

  static {
    // Player errors
    messageIds.put(1016, R.string.license_error);
    messageIds.put(1017, R.string.license_error_invalid_domain);
    messageIds.put(1018,
        R.string.license_error_invalid_server_url);
    messageIds.put(1020, R.string.source_error);
    messageIds.put(3011, R.string.drm_http_status_error);
    messageIds.put(4004, R.string.drm_key_expired);
    messageIds.put(3000, R.string.unknown_error);
    messageIds.put(4005, R.string.player_setup_error);
    messageIds.put(3021, R.string.drm_unsupported_error);
    messageIds.put(4000, R.string.drm_session_error);
    messageIds.put(4001, R.string.file_access_error);
    messageIds.put(3019, R.string.drm_request_error);
    messageIds.put(4002, R.string.locked_folder_error);
    messageIds.put(4003, R.string.dead_lock_error);
    messageIds.put(4007, R.string.no_options_available_error);

    // Offline errors
    messageIds.put(2200, R.string.offline_error);
    messageIds.put(2201, R.string.offline_insufficient_storage);
    messageIds.put(2202, R.string.offline_download_failed);

    messageIds.put(5002, R.string.unsupported_codec_or_format);
    messageIds.put(4006, R.string.could_not_load_track);

    messageIds.put(4008,
        R.string.drm_security_level_setup_warning);
  }

  /**
   * The code must be one of the keys registered above. Each "{{i}}" is replaced at every
   * occurrence by params[i], so "Failed: {{0}} ({{1}})" with "a", "b" gives "Failed: a (b)";
   * placeholders without a parameter stay as they are.
   */
  public static String formatErrorMessage(Context context, int code, String... params) {
    String message = context.getString(messageIds.get(code));
    for (int idx = 0; idx < params.length; idx++) {
      message = StringUtils.replace(message, "{{" + idx + "}}", params[idx]);
    }
    return message;
  }
}
