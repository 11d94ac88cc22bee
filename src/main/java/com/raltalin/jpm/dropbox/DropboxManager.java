/*
 * Uses the Dropbox client API through one lazily created shared instance to sign in, list, read,
 * write and check files in the app folder. Most operations first rebuild the session and load the
 * saved access key and secret from the application configuration, so enable(true) must have saved
 * them before. getAuthURL starts the web sign-in and leaves its session in mDBApi, which
 * enable(true) then uses to exchange and save the tokens. Service errors are mostly printed and
 * turned into null, empty or false results.
 */
package com.raltalin.jpm.dropbox;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.RequestTokenPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.WebAuthSession;
import com.raltalin.jpm.SwingCommon;
import com.raltalin.jpm.configuration.ConfigurationFilesBased;
import com.raltalin.jpm.configuration.ConfigurationSetting;
import com.raltalin.jpm.core.io.Storage;
import com.raltalin.jpm.core.io.StorageType;
import com.raltalin.jpm.ui.component.JCustomMenuBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class DropboxManager {

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    /**
     * APP_FOLDER access limits the app to its own folder, so paths such as "/" refer to that
     * folder.
     */
    private static final Session.AccessType ACCESS_TYPE = Session.AccessType.APP_FOLDER;

    /**
     * Replaced by a new client on each initConnection, so session state does not carry over
     * between calls that re-initialize.
     */
    private DropboxAPI<WebAuthSession> mDBApi;

    private static DropboxManager instance;

    private DropboxManager() {

    }

    private void initConnection() {
        AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
        WebAuthSession session = new WebAuthSession(appKeys, ACCESS_TYPE);
        mDBApi = new DropboxAPI<WebAuthSession>(session);
    }

    /**
     * enable(true) reads the token pair from the session this call leaves in mDBApi, so the same
     * instance must be used. Returns null on a DropboxException.
     */
    public String getAuthURL() {
        this.initConnection();

        try {
            return mDBApi.getSession().getAuthInfo().url;
        } catch (DropboxException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getAccount() {
        this.authenticate();

        try {
            return mDBApi.accountInfo().displayName;
        } catch (DropboxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Either branch ends by refreshing the menu bar's storage entries. mDBApi must already be set
     * by an earlier call, such as getAuthURL, or the first line throws.
     */
    public void enable(boolean enable) throws Exception {
        if (enable) {
            // The pair on the session is exchanged through retrieveWebAccessToken; the session's
            // pair read afterwards is what gets saved as key and secret.
            AccessTokenPair tokenPair = mDBApi.getSession().getAccessTokenPair();
            RequestTokenPair tokens = new RequestTokenPair(tokenPair.key,tokenPair.secret);
            mDBApi.getSession().retrieveWebAccessToken(tokens);
            
            SwingCommon.getConfiguration().setValue(ConfigurationSetting.DROPBOX_KEY, mDBApi.getSession().getAccessTokenPair().key);
            SwingCommon.getConfiguration().setValue(ConfigurationSetting.DROPBOX_SECRET, mDBApi.getSession().getAccessTokenPair().secret);
            SwingCommon.getConfiguration().setValue(ConfigurationSetting.DROPBOX_STATUS, true);
        } else {
            SwingCommon.getConfiguration().setValue(ConfigurationSetting.DROPBOX_KEY, null);
            SwingCommon.getConfiguration().setValue(ConfigurationSetting.DROPBOX_SECRET, null);
            SwingCommon.getConfiguration().setValue(ConfigurationSetting.DROPBOX_STATUS, false);
        }
        
        // Assumes the application's menu bar is a JCustomMenuBar; otherwise the cast throws
        // ClassCastException.
        JCustomMenuBar menu = (JCustomMenuBar) SwingCommon.getApplication().getJMenuBar();
        menu.updateStorage();
        menu.revalidate();
    }

    /**
     * Reuses the saved tokens instead of a new sign-in. After enable(false) both settings are
     * null, and toString then throws a NullPointerException.
     */
    private void authenticate() {
        this.initConnection();

        String ACCESS_TOKEN_KEY = SwingCommon.getConfiguration().getValue(ConfigurationSetting.DROPBOX_KEY).toString();
        String ACCESS_TOKEN_SECRET = SwingCommon.getConfiguration().getValue(ConfigurationSetting.DROPBOX_SECRET).toString();

        AccessTokenPair reAuthTokens = new AccessTokenPair(ACCESS_TOKEN_KEY, ACCESS_TOKEN_SECRET);

        mDBApi.getSession().setAccessTokenPair(reAuthTokens);
    }

    public List<Storage> getFiles() {
        this.authenticate();

        LinkedList<Storage> files = new LinkedList<Storage>();
        try {
            // Lists the root with its contents; a service error leaves the returned list empty.
            DropboxAPI.Entry entries = mDBApi.metadata("/", 0, null, true, null);

            for (DropboxAPI.Entry e : entries.contents) {
                // Deleted entries and folders are skipped, so only live files become Storage
                // entries.
                if (!e.isDeleted && !e.isDir)
                    files.add(new Storage(e.fileName(), e.path, StorageType.DROPBOX));
            }
        } catch (DropboxException de) {
            de.printStackTrace();
        }

        return files;
    }

    public InputStream getInputStream(Storage storage) {
        this.authenticate();

        try {
            // Returns null on a service error; the caller owns and must close the returned stream.
            return mDBApi.getFileStream(storage.getAbsolutePath(), null);
        } catch (DropboxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void save(Storage storage) throws Exception {
        this.authenticate();

        // The caller must first write the content to a file named "dropbox" in the settings
        // directory; simple concatenation means that directory string must end with a separator.
        String temp = ((ConfigurationFilesBased) SwingCommon.getConfiguration()).getSettingsDirectory() + "dropbox";
        File tempFile = new File(temp);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(tempFile);
            mDBApi.putFileOverwrite(storage.getAbsolutePath(), inputStream, tempFile.length(), null);
        } finally {
            if (inputStream != null)
                inputStream.close();

            // Deleted in finally, so the local copy is removed even when the upload fails.
            tempFile.delete();
        }
    }

    public boolean isActive() {
        // The stored setting is cast to Boolean; enable writes true or false to it.
        return (Boolean) SwingCommon.getConfiguration().getValue(ConfigurationSetting.DROPBOX_STATUS);
    }

    public boolean exists(Storage storage) {
        this.authenticate();

        try {
            // Fetches metadata for the single path without listing; any service error, including a
            // missing file, gives false.
            DropboxAPI.Entry existingEntry = mDBApi.metadata(storage.getAbsolutePath(), 1, null, false, null);
            return !existingEntry.isDeleted;
        } catch (DropboxException e) {
            return false;
        }
    }

    /**
     * Created on the first call and shared afterwards.
     */
    public static DropboxManager getInstance() {
        if (instance == null) {
            instance = new DropboxManager();
        }

        return instance;
    }
}
