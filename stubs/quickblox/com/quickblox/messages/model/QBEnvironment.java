// Stand-in for the QuickBlox SDK's com.quickblox.messages.model.QBEnvironment (not served by any registry).
package com.quickblox.messages.model;

public enum QBEnvironment {
    DEVELOPMENT
}
