// Stand-in for the QuickBlox SDK's com.quickblox.chat.model.QBDialog (not served by any registry).
package com.quickblox.chat.model;

public class QBDialog {
    private final String dialogId;

    public QBDialog(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogId() {
        return dialogId;
    }
}
