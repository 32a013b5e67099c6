/*
 * Tests the RendaNia deploy path end to end through the real dialogs. An HTTP server on port 8192
 * runs for the whole class, and each test queues SWT timer callbacks before it calls
 * RendaNiaHost.run. The callbacks fire only while run dispatches events on the display. They find
 * the open dialog by its title, type the credentials, queue a poll for the notification box and
 * press OK. The tests compare the text read from that box.
 */
package rendania.popup.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.org.beltavex.sdp.stubs.ServiceCloudServer;

import com.sun.net.httpserver.HttpServer;

/** Drives RendaNiaHost as a user would: fills ConfigDialog, presses OK, reads the message box. */
public class RendaNiaTest {

	private static HttpServer server;

	@BeforeClass
	public static void startServers() throws Exception {
		// This is the port RendaNiaHost.main uses; the tests call run directly, so they start the
		// server themselves.
		server = ServiceCloudServer.start(8192);
	}

	@AfterClass
	public static void stopServers() {
		server.stop(0);
	}

	@Test
	public void deployShowsTheNewServiceId() throws Exception {
		String message = deploy("alice", "secret");
		assertTrue(message, message.matches("Service Deploy Successful\tID:\\d+"));
	}

	@Test
	public void refusedSignInFailsTheDeploy() throws Exception {
		// A null password leaves the third text field as the dialog left it.
		assertEquals("Deploy Failed:\tnot logged in", deploy("alice", null));
	}

	/** Runs the host on order.bpmn; the dialog gets user (and password unless null). */
	private String deploy(String user, String password) throws Exception {
		Display display = Display.getDefault();
		// A one-slot array lets the callback hand the text back; it stays null if no non-empty
		// label is found.
		String[] message = new String[1];
		whenShellOpens(display, "Input necessary", dialog -> {
			List<Text> texts = find(dialog, Text.class);
			// Indexes 1 and 2 count Text widgets in the depth-first order that find returns, so
			// they shift if the dialog's layout changes.
			texts.get(1).setText(user);
			if (password != null) {
				texts.get(2).setText(password);
			}
			// This poll is queued before OK is pressed, so it is already pending when the
			// notification box opens.
			whenShellOpens(display, "Notification", box -> {
				for (Label label : find(box, Label.class)) {
					// When several labels have text, the last one wins.
					if (!label.getText().isEmpty()) {
						message[0] = label.getText();
					}
				}
				box.close();
			});
			for (Button button : find(dialog, Button.class)) {
				if (button.getText().equals("OK")) {
					// Fires the selection listeners directly, without a real mouse click.
					button.notifyListeners(SWT.Selection, null);
				}
			}
		});
		RendaNiaHost.run(new File(getClass().getResource("/order.bpmn").toURI()));
		return message[0];
	}

	private static void whenShellOpens(Display display, String title,
			java.util.function.Consumer<Shell> action) {
		// Looks for the shell every 200 ms and requeues itself until a visible shell has exactly
		// this title; there is no limit on the tries.
		display.timerExec(200, () -> {
			for (Shell shell : display.getShells()) {
				if (shell.isVisible() && title.equals(shell.getText())) {
					action.accept(shell);
					return;
				}
			}
			whenShellOpens(display, title, action);
		});
	}

	/**
	 * Walks the control tree depth first, visiting the control itself before its children.
	 */
	private static <T> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}
}
