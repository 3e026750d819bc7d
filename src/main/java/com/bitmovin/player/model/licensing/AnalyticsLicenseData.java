/*
 * Built from an analytics license key and exposes no fields or methods.
 */
package com.bitmovin.player.model.licensing;

public class AnalyticsLicenseData {

  public AnalyticsLicenseData(String analyticsLicenseKey) {

  }
}
