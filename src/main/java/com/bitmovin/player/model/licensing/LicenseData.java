/*
 * Built from analytics license data and exposes no fields or methods.
 */
package com.bitmovin.player.model.licensing;

public class LicenseData {

  public LicenseData(AnalyticsLicenseData analyticsLicenseData) {

  }
}
