/*
 * Runs LOFrame.main end to end on problem files and checks the Swing windows it leaves open: the
 * message bar of the main window and the tabs of the document window. Frames are disposed before
 * and after each run so that start, which scans Frame.getFrames for a visible LOFrame, finds only
 * the one this run opened.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import org.junit.After;
import org.junit.Test;

/** Needs a display: run under xvfb-run. */
public class LOFrameTest {

	@After
	public void dispose() {
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	LOFrame start(String file) throws Exception {
		// Disposing first hides frames of earlier runs, so the scan below cannot pick one of them.
		dispose();
		LOFrame.main(new String[] {file});
		LOFrame lof = null;
		// getFrames also returns disposed frames, so only a visible LOFrame counts; if none is
		// found, null comes back and the test fails on it.
		for (Frame f : Frame.getFrames())
			if (f instanceof LOFrame && f.isVisible()) lof = (LOFrame) f;
		return lof;
	}

	@Test
	public void startSolvesTheProblemFile() throws Exception {
		LOFrame lof = start("examples/max.txt");
		assertTrue(lof.mb.getText().contains("36"));

		LODocumentFrame lodf = lof.lodf;
		assertTrue(lodf.isVisible());
		// With more false, the last page is selected, and titles count from 1, so the tab at index
		// last is titled last + 1.
		int last = lodf.tabs.getTabCount() - 1;
		assertTrue(last > 3);
		assertEquals(last, lodf.tabs.getSelectedIndex());
		assertEquals("" + (last + 1), lodf.tabs.getTitleAt(last));
		JEditorPane ep = (JEditorPane) ((JScrollPane) lodf.tabs.getComponentAt(last)).getViewport().getView();
		String page = ep.getText();
		assertTrue(page.contains("Linear Maximum Optimization"));
		assertTrue(page.contains("The solution is:"));
		assertTrue(page.contains("36"));
	}

	@Test
	public void onlyNullConstraintRows() throws Exception {
		Path p = Files.createTempFile("null", ".txt");
		// No line of column names, so main reads the matrix from the second line on; the single
		// constraint row is all zeros.
		Files.writeString(p, "max\n0 0 <= 0\n-1 -2 z 0\n");
		assertEquals("The optimal value is 0.0", start(p.toString()).mb.getText());
		Files.writeString(p, "min\n0 0 >= 0\n3 5 z 0\n");
		assertEquals("The optimal value is 0.0", start(p.toString()).mb.getText());
		Files.delete(p);
	}
}
