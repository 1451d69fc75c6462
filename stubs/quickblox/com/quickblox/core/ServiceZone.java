// Stand-in for the QuickBlox SDK's com.quickblox.core.ServiceZone (not served by any registry).
package com.quickblox.core;

public enum ServiceZone {
    PRODUCTION
}
