package rendania.popup.actions;

import java.io.File;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;

import cn.org.beltavex.sdp.stubs.ServiceCloudServer;

import com.sun.net.httpserver.HttpServer;

/**
 * Does the Eclipse host's part for RendaNia, as Eclipse is not run here: starts the stand-in
 * servers, opens a shell, hands RendaNia a selection holding the file and a part whose site gives
 * the shell, and runs it. The real ConfigDialog asks for the user name and password. Needs a
 * display (xvfb-run, see README).
 */
public class RendaNiaHost {

	public static void main(String[] args) throws Exception {
		// the port of 007's config.xml
		HttpServer server = ServiceCloudServer.start(8192);
		try {
			run(new File(args[0]));
		} finally {
			server.stop(0);
		}
	}

	static void run(File file) {
		Shell shell = new Shell(Display.getDefault());
		IWorkbenchPartSite site = proxy(IWorkbenchPartSite.class, "getShell", shell);
		RendaNia action = new RendaNia();
		action.selectionChanged(null, new StructuredSelection(
				proxy(IFile.class, "getLocation", new Path(file.getAbsolutePath()))));
		action.setActivePart(null, proxy(IWorkbenchPart.class, "getSite", site));
		action.run(null);
		shell.dispose();
	}

	/** An instance of type whose method answers value; its other methods answer null. */
	private static <T> T proxy(Class<T> type, String method, Object value) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(self, m, args) -> m.getName().equals(method) ? value : null));
	}
}
