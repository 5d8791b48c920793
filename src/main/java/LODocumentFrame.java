import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The document window of the steps: each page of the simplex algorithm is one tab holding an
 * HTML view.
 */
public class LODocumentFrame extends JFrame {

	SimplexAlgorithm sa; // gives the HTML header and title of the pages

	JTabbedPane tabs = new JTabbedPane(); // one tab a page

	public LODocumentFrame(SimplexAlgorithm sa) {
		super("Linear Optimization - Steps");
		this.sa = sa;
		getContentPane().add(tabs);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(800, 600);
	} // c'tor

	/** adds page (counted from 0) as a tab, bringing the results page (more false) to the front */
	public void pushPage(String text, String table, int page, boolean more) {
		JEditorPane ep = new JEditorPane("text/html", sa.getHTMLheader()
			+ "<body>\n" + sa.getHTMLTitle() + text + table + "</body>\n</html>\n");
		ep.setEditable(false);
		tabs.addTab("" + (page + 1), new JScrollPane(ep));
		if (!more) tabs.setSelectedIndex(tabs.getTabCount() - 1);
	}
}
