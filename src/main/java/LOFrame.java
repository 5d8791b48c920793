import java.awt.BorderLayout;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * The main window of the program: a message bar and a progress bar. The pages of the steps go to
 * the document window that it opens for the problem.
 */
public class LOFrame extends JFrame {

	JLabel mb = new JLabel(" "); // message bar
	JProgressBar pb = new JProgressBar(0, 100); // progress bar

	SimplexAlgorithm sa; // the problem
	LODocumentFrame lodf = null; // the document window of the problem

	public LOFrame(SimplexAlgorithm sa) {
		super("Linear Optimization");
		this.sa = sa;
		getContentPane().add(mb, BorderLayout.CENTER);
		getContentPane().add(pb, BorderLayout.SOUTH);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(400, 100);
	} // c'tor

	/** hands the page to the document window, which the first page (0) opens */
	public void pushPage(String text, String table, int page, boolean more) {
		if (page == 0) {
			lodf = new LODocumentFrame(sa);
			lodf.setLocation(getX(), getY() + getHeight());
			lodf.setVisible(true);
		}
		lodf.pushPage(text, table, page, more);
	}

	/**
	 * Reads the problem file args[0]: "max" or "min", optionally the column names, then one
	 * matrix row a line: its coefficients, its type ("<", "<=", ">", ">=", "=" or "z"), its
	 * constant.
	 */
	public static void main(String[] args) throws IOException {
		List<String[]> lines = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(args[0]))) {
			if (!line.trim().isEmpty()) lines.add(line.trim().split("\\s+"));
		}
		boolean findMax = lines.get(0)[0].equals("max");
		String[] names = null;
		int first = 1; // first matrix row
		try {
			Double.parseDouble(lines.get(1)[0]);
		}
		catch (NumberFormatException e) {
			names = lines.get(1); // a line of column names
			first = 2;
		}

		double[][] matrix = new double[lines.size() - first][];
		String[] types = new String[matrix.length];
		for (int i = 0; i < matrix.length; i++) {
			String[] t = lines.get(first + i);
			matrix[i] = new double[t.length - 1];
			for (int j = 0; j < t.length - 2; j++)
				matrix[i][j] = Double.parseDouble(t[j]);
			types[i] = t[t.length - 2];
			matrix[i][t.length - 2] = Double.parseDouble(t[t.length - 1]);
		}

		SimplexAlgorithm sa = new SimplexAlgorithm(matrix);
		sa.setTypes(types);
		if (names != null) sa.setNames(names);
		sa.setMaximize(findMax);

		LOFrame lof = new LOFrame(sa);
		lof.setVisible(true);
		sa.setParent(lof);
		sa.setPushPages(true);

		boolean b;
		if (findMax) b = sa.maximize();
		else b = sa.minimize();

		if (b) lof.mb.setText("The optimal value is " + sa.getValue());
		else lof.mb.setText("The solution is empty!");
	}
}
