/*
 * Builds a two-column form that asks for a package name, a user name and a password, with the
 * package name prefilled from the last segment of the archive path given to the constructor. Each
 * text box copies its content into a string field whenever it changes, and the getters return
 * those fields, so they are meant to be read after open() returns. A field stays null until its
 * box is edited.
 */
package dialog;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;

public class ConfigDialog extends SelectionDialog {
	private String packName;
	private String userName;
	private String password;
	private Text packNameText;
	private Label packNameLabel;
	private Text userText;
	private Label userLabel;
	private Text passText;
	private Label passLabel;
	private String archivePath;

	/**
	 * archivePath is only read later, when createDialogArea runs, so it must be a non-null path by
	 * then, since new File throws NullPointerException on null.
	 */
	public ConfigDialog(Shell parentShell, String archivePath) {
		super(parentShell);
		setTitle("Input necessary");
		this.archivePath = archivePath;

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		container.setLayout(gridLayout);

		packNameLabel = new Label(container, SWT.NONE);
		packNameText = new Text(container, SWT.BORDER);

		// getName keeps only the last path segment, so /tmp/out/app.zip gives app.zip.
		String archiveName = new File(archivePath).getName();
		packNameText.setText(archiveName);
		packNameLabel.setText("Package Name:\t");

		userLabel = new Label(container, SWT.NONE);
		userLabel.setText("User Name:\t");
		userText = new Text(container, SWT.MULTI | SWT.BORDER);
		userText.setText("");

		passLabel = new Label(container, SWT.NONE);
		passLabel.setText("Password:\t");
		passText = new Text(container, SWT.PASSWORD | SWT.BORDER);
		passText.setText("");

		// The listener is added after the prefill above, so that initial text is not copied into
		// packName; getPackName returns null unless the user edits the box.
		packNameText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				packName = packNameText.getText();
			}
		});

		userText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				userName = userText.getText();
			}
		});

		passText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				password = passText.getText();
			}
		});
		return container;
	}

	public String getPackName() {
		return packName;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
