import static org.junit.Assert.*;

import java.awt.Frame;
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

	@Test
	public void startSolvesTheProblemFile() throws Exception {
		LOFrame.main(new String[] {"examples/max.txt"});
		LOFrame lof = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof LOFrame && f.isVisible()) lof = (LOFrame) f;
		assertTrue(lof.mb.getText().contains("36"));

		LODocumentFrame lodf = lof.lodf;
		assertTrue(lodf.isVisible());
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
}
