package com.me.opstor.license;

/**
 * A licence limit reached while adding a managed object.
 */
public class SANLicenseException extends Exception {
}
