/*
 * Runs as a workbench object action: the workbench hands over the active part and the current
 * selection through setActivePart and selectionChanged, and run uses both. run takes the first
 * selected element as a workspace file and asks for credentials in a ConfigDialog. It then
 * resolves, logs in, deploys the file through rendaNia and logs out. The result or any exception
 * is shown in an information box.
 */
package rendania.popup.actions;

import cn.org.beltavex.sdp.serviceCloud.feedback.DeployFeedback;
import cn.org.beltavex.sdp.serviceCloud.servicesAPI.ExposedInterfaces;
import cn.org.beltavex.sdp.serviceCloud.servicesAPI.Login;
import cn.org.beltavex.sdp.serviceCloud.servicesAPI.Resolution;

import dialog.ConfigDialog;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Context-menu action that sends the selected file to ExposedInterfaces.rendaNia using
 * credentials asked for in a ConfigDialog.
 */
public class RendaNia implements IObjectActionDelegate {

	private Shell shell;
	private ISelection selection = null;

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		shell = targetPart.getSite().getShell();
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		// Assumes the selection is structured and its first element is an IFile; otherwise the
		// casts throw ClassCastException, and a selection that was never set throws
		// NullPointerException.
		Object obj = ((IStructuredSelection) selection).getFirstElement();
		// The local file-system path, because rendaNia takes a java.io.File.
		String fullPath = ((IFile) obj).getLocation().toFile()
				.getAbsolutePath();

		ConfigDialog dia = new ConfigDialog(shell, fullPath);
		// Cancelling or closing the dialog skips the deployment entirely.
		if (dia.open() == Window.OK) {
			String userName = dia.getUserName();
			String password = dia.getPassword();
			try {
				new Resolution().resolve();
				Login.login(userName, password);
				DeployFeedback feed = ExposedInterfaces.rendaNia(new File(
						fullPath));
				// Reached only when rendaNia returns normally.
				Login.logout(userName);

				if (feed.isSuccessful()) {
					MessageDialog.openInformation(dia.getShell(),
							"Notification", "Service Deploy Successful"
									+ "\tID:" + feed.getServiceID());
				} else {
					MessageDialog.openInformation(dia.getShell(),
							"Notification", "Deploy Failed:\t"
									+ feed.getResultInfo());
				}

			} catch (Exception e) {
				// Any exception from resolve, login or the deploy lands here, so logout is skipped
				// when a failure comes after login.
				MessageDialog.openInformation(dia.getShell(), "Notification",
						"Deploy Failed:\t" + e.toString());
			}

		}

	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

}
