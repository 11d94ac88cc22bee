/*
 * Runs the Dropbox items of the File menu against a local folder. setUp points jpm.dropbox.dir and
 * jpm.settings.dir at new temporary folders and installs a fresh configuration and document
 * manager in the static SwingCommon holders. The main test, skipped without a display, enables
 * Dropbox, checks the menu change, saves a company, lists and opens it, then disables Dropbox and
 * checks that the menu and the stored key go back. The second test stores a key and secret not
 * obtained through enable and expects no account and no file access.
 */
package com.raltalin.jpm.ui.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.raltalin.jpm.CompanyDocument;
import com.raltalin.jpm.SwingCommon;
import com.raltalin.jpm.configuration.ConfigurationFilesBased;
import com.raltalin.jpm.configuration.ConfigurationSetting;
import com.raltalin.jpm.core.Company;
import com.raltalin.jpm.core.io.Storage;
import com.raltalin.jpm.core.io.StorageType;
import com.raltalin.jpm.dB.xml.SwingCompanyLoader;
import com.raltalin.jpm.document.DocumentManager;
import com.raltalin.jpm.dropbox.DropboxManager;
import com.raltalin.jpm.ui.JApplication;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Dropbox items of the File menu over the stand-in, with its folder and the settings in
 * temporary directories.
 */
public class DropboxStorageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * A singleton shared by both tests, so its state is not rebuilt with each test object.
	 */
	private DropboxManager dropbox = DropboxManager.getInstance();

	@Before
	public void setUp() throws Exception {
		// The rule gives each test new directories, so no file saved by an earlier test can be
		// found.
		System.setProperty("jpm.dropbox.dir", folder.newFolder("dropbox").getPath());
		System.setProperty("jpm.settings.dir", folder.newFolder("settings").getPath());
		// A new configuration each time, so settings from an earlier test are not reused.
		SwingCommon.setConfiguration(new ConfigurationFilesBased());
		SwingCommon.setProjectDocumentManager(new DocumentManager());
	}

	@Test
	public void enableSaveOpenDisable() throws Exception {
		// JApplication needs a display, so on a headless machine the test is skipped instead of
		// failing.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		JApplication application = new JApplication();
		SwingCommon.setApplication(application);
		JCustomMenuBar menu = (JCustomMenuBar) application.getJMenuBar();
		assertTrue(fileItems(menu).contains("Enable Dropbox..."));

		assertTrue(dropbox.getAuthURL().startsWith("file:"));
		// Enabling turns the menu over: the enable item goes, and the account named after
		// user.name appears with the open, save and disable items.
		dropbox.enable(true);
		assertTrue(dropbox.isActive());
		List<String> items = fileItems(menu);
		assertFalse(items.contains("Enable Dropbox..."));
		assertTrue(items.contains("Dropbox: " + System.getProperty("user.name")));
		assertTrue(items.containsAll(List.of("Open from Dropbox...", "Save to Dropbox...", "Disable Dropbox")));

		Company company = CompanyDocument.createCompany();
		company.getRootTask().getChildren().get(0).setName("Bridge");
		Storage storage = new Storage("bridge.xml", "/bridge.xml", StorageType.DROPBOX);
		assertFalse(dropbox.exists(storage));
		JCustomMenuBar.saveToDropbox(company, storage);
		assertTrue(dropbox.exists(storage));
		String settings = ((ConfigurationFilesBased) SwingCommon.getConfiguration()).getSettingsDirectory();
		// The saved file must not land in a dropbox folder under the settings directory.
		assertFalse(new File(settings + "dropbox").exists());

		List<Storage> files = dropbox.getFiles();
		assertEquals(1, files.size());
		assertEquals("bridge.xml", files.get(0).getName());
		// Opening selects the new document and leaves it with no local file, and its data must
		// write the same XML bytes as the company that was saved.
		CompanyDocument document = JCustomMenuBar.openFromDropbox(files.get(0));
		assertSame(document, SwingCommon.getProjectDocumentManager().getSelectedDocument());
		assertNull(document.getFile());
		assertArrayEquals(xml(company), xml(document.getData()));

		dropbox.enable(false);
		assertFalse(dropbox.isActive());
		// Disabling also removes the stored key from the configuration.
		assertNull(SwingCommon.getConfiguration().getValue(ConfigurationSetting.DROPBOX_KEY));
		items = fileItems(menu);
		assertTrue(items.contains("Enable Dropbox..."));
		assertFalse(items.contains("Save to Dropbox..."));
	}

	@Test
	public void tokenNotIssuedIsRefused() {
		// Key and secret are set straight in the configuration instead of through enable; they are
		// not accepted, so there is no account and even the root path does not exist.
		SwingCommon.getConfiguration().setValue(ConfigurationSetting.DROPBOX_KEY, "forged");
		SwingCommon.getConfiguration().setValue(ConfigurationSetting.DROPBOX_SECRET, "forged");
		assertNull(dropbox.getAccount());
		assertFalse(dropbox.exists(new Storage("", "/", StorageType.DROPBOX)));
	}

	/**
	 * Collects the texts of the first menu, File, skipping separators and any other components
	 * that are not menu items.
	 */
	private static List<String> fileItems(JCustomMenuBar menu) {
		List<String> texts = new ArrayList<String>();
		for (Component item : menu.getMenu(0).getMenuComponents())
			if (item instanceof JMenuItem)
				texts.add(((JMenuItem) item).getText());
		return texts;
	}

	/**
	 * Uses the same writer without privacy, so two companies compare byte for byte.
	 */
	private static byte[] xml(Company company) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new SwingCompanyLoader().write(company, out, false);
		return out.toByteArray();
	}
}
