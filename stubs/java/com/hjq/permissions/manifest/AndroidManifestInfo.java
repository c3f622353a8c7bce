/* Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve: a request grants what the
 * Android host has granted (checkSelfPermission) and denies the rest; no system dialog is shown. */
package com.hjq.permissions.manifest;

/** What the app's manifest declares; the stand-in reads nothing from it. */
public final class AndroidManifestInfo {
}
