// Stand-in for the QuickBlox SDK's com.quickblox.users.model.QBUser (not served by any registry).
package com.quickblox.users.model;

import java.io.Serializable;
import java.util.Date;

public class QBUser implements Serializable {
    private Integer id;
    private String login;
    private String password;
    private Date lastRequestAt;

    public QBUser() {
    }

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    /**
     * When the user was last seen by the backend; null when the backend does not say.
     */
    public Date getLastRequestAt() {
        return lastRequestAt;
    }

    public void setLastRequestAt(Date lastRequestAt) {
        this.lastRequestAt = lastRequestAt;
    }
}
