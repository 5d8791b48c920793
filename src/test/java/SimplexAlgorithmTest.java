/*
 * Unit tests of SimplexAlgorithm without a window: each matrix row holds a constraint's
 * coefficients, then its constant, and the last row is the objective with constant 0. Tests set
 * row types, run maximize or minimize, and compare results and value within E or search the HTML
 * output. gaussF, gaussB and clean are also called directly, and the regression cases pin small
 * problems with hand-checked optima.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SimplexAlgorithmTest {

	static final double E = 1e-9;

	/**
	 * Types come comma-separated, one per matrix row, with "z" for the objective row.
	 */
	static SimplexAlgorithm sa(double[][] matrix, String types) {
		SimplexAlgorithm sa = new SimplexAlgorithm(matrix);
		sa.setTypes(types.split(","));
		return sa;
	}

	@Test
	public void maximize() {
		// Max 3x + 5y with x <= 4, 2y <= 12, 3x + 2y <= 18: at x = 2, y = 6 the value is 6 + 30 =
		// 36.
		SimplexAlgorithm sa = sa(new double[][] {{1, 0, 4}, {0, 2, 12}, {3, 2, 18}, {3, 5, 0}}, "<=,<=,<=,z");
		assertTrue(sa.maximize());
		assertArrayEquals(new double[] {2, 6}, sa.getResults(), E);
		assertEquals(36, sa.getValue(), E);
	}

	@Test
	public void minimize() {
		// Min 2x + 3y with x + y >= 4, x + 3y >= 6: both rows are tight at (3, 1), giving 6 + 3 =
		// 9.
		SimplexAlgorithm sa = sa(new double[][] {{1, 1, 4}, {1, 3, 6}, {2, 3, 0}}, ">=,>=,z");
		assertTrue(sa.minimize());
		assertArrayEquals(new double[] {3, 1}, sa.getResults(), E);
		assertEquals(9, sa.getValue(), E);
		assertTrue(sa.getHTMLTitle().contains("Minimum"));
	}

	@Test
	public void equation() {
		// x + y <= 4, x - y = 0, max x + 2y
		SimplexAlgorithm sa = sa(new double[][] {{1, 1, 4}, {1, -1, 0}, {1, 2, 0}}, "<=,=,z");
		assertTrue(sa.maximize());
		// With x = y, the first row gives 2x <= 4, so x = y = 2 and x + 2y = 6.
		assertArrayEquals(new double[] {2, 2}, sa.getResults(), E);
		assertEquals(6, sa.getValue(), E);
	}

	@Test
	public void inconsistentEquations() {
		// x + y cannot equal both 2 and 3, so no point exists.
		SimplexAlgorithm sa = sa(new double[][] {{1, 1, 2}, {1, 1, 3}, {1, 1, 0}}, "=,=,z");
		assertFalse(sa.maximize());
		assertTrue(sa.getOutput().contains("The solution is empty!"));
	}

	@Test
	public void namesAndTypesOfWrongLengthAreIgnored() {
		SimplexAlgorithm sa = new SimplexAlgorithm(new double[][] {{1, 0, 4}, {0, 2, 12}, {3, 2, 18}, {3, 5, 0}});
		sa.setTypes(new String[] {">=", "z"}); // ignored: all rows stay "<" and the last "z"
		sa.setNames(new String[] {"a", "b"}); // ignored
		sa.setNames(new String[] {"p", "q", "r"});
		assertTrue(sa.maximize());
		assertEquals(36, sa.getValue(), E);
		// Three names match the three matrix columns, so they label the output, the third one
		// marking the objective value.
		assertTrue(sa.getOutput().contains("<td>p=</td>"));
		assertTrue(sa.getOutput().contains("<td>r<sub>max</sub>=</td>"));
	}

	@Test
	public void displayAllOffShowsOnlyTheResults() {
		SimplexAlgorithm sa = sa(new double[][] {{1, 0, 4}, {0, 2, 12}, {3, 2, 18}, {3, 5, 0}}, "<=,<=,<=,z");
		sa.setDisplayAll(false);
		assertTrue(sa.maximize());
		String out = sa.getOutput();
		// Split with limit -1 yields one piece more than the number of "<table>" tags, so exactly
		// one table is printed.
		assertEquals(1, out.split("<table>", -1).length - 1);
		assertTrue(out.contains("<td>x<sub>2</sub>=</td><td>6.0</td>"));
	}

	@Test
	public void gaussSolvesEquationsAndCleanRemovesNullRows() {
		// x + y + z = 6, 2y + 5z = -4, 2x + 5y - z = 27 gives x = 5, y = 3, z = -2
		SimplexAlgorithm sa = new SimplexAlgorithm(new double[][] {{1, 1, 1, 6}, {0, 2, 5, -4}, {2, 5, -1, 27}, {0, 0, 0, 0}});
		// Check: 5 + 3 - 2 = 6, 6 - 10 = -4, 10 + 15 + 2 = 27; forward then backward elimination
		// over three columns leaves the identity with the solution in the constant column.
		assertTrue(sa.gaussF(3));
		assertTrue(sa.gaussB(3));
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				assertEquals(i == j ? 1 : 0, sa.matrix[i][j], E);
		assertEquals(5, sa.matrix[0][3], E);
		assertEquals(3, sa.matrix[1][3], E);
		assertEquals(-2, sa.matrix[2][3], E);

		// The zero row is removed and the next row moves up; a second clean finds none and returns
		// false.
		sa = new SimplexAlgorithm(new double[][] {{1, 2, 3}, {0, 0, 0}, {1, 1, 0}});
		assertTrue(sa.clean());
		assertEquals(2, sa.matrix.length);
		assertArrayEquals(new double[] {1, 1, 0}, sa.matrix[1], E);
		assertFalse(sa.clean());
	}

	@Test
	public void debugConstructor() {
		SimplexAlgorithm sa = new SimplexAlgorithm();
		// No setTypes call here, yet the answer matches the typed maximize test.
		sa.setMatrix(new double[][] {{1, 0, 4}, {0, 2, 12}, {3, 2, 18}, {3, 5, 0}});
		assertTrue(sa.maximize());
		assertArrayEquals(new double[] {2, 6}, sa.getResults(), E);
	}

	// regressions

	@Test
	public void leavingVariableLeavesTheBasis() {
		// Max 4x + 3y: (0, 0.5) gives 1.5, beating (1/3, 0), which gives 4/3.
		SimplexAlgorithm sa = sa(new double[][] {{3, 2, 1}, {3, 5, 5}, {4, 3, 0}}, "<=,<=,z");
		assertTrue(sa.maximize());
		assertArrayEquals(new double[] {0, 0.5}, sa.getResults(), E);
		assertEquals(1.5, sa.getValue(), E);
	}

	@Test
	public void violatedInequationMakesMaximumEmpty() {
		// x >= 3 with y >= 0 forces x + y >= 3, contradicting x + y <= 2.
		SimplexAlgorithm sa = sa(new double[][] {{1, 1, 2}, {1, 0, 3}, {1, 1, 0}}, "<=,>=,z");
		assertFalse(sa.maximize());
	}

	@Test
	public void minimumWithEquationReadsBiasColumnOfItsVariable() {
		// x = (7 - 2y) / 4 turns 2x + 5y into 3.5 + 4y, least at y = 9/4: 3.5 + 9 = 12.5, x =
		// 0.625.
		SimplexAlgorithm sa = sa(new double[][] {{4, 2, 7}, {0, 4, 9}, {2, 5, 0}}, "=,>=,z");
		assertTrue(sa.minimize());
		assertArrayEquals(new double[] {0.625, 2.25}, sa.getResults(), E);
		assertEquals(12.5, sa.getValue(), E);
	}

	@Test
	public void nothingToOptimize() {
		// Only <= rows and positive costs: the origin is feasible and minimal.
		SimplexAlgorithm sa = sa(new double[][] {{1, 1, 4}, {1, 3, 6}, {2, 3, 0}}, "<=,<=,z");
		assertTrue(sa.minimize());
		assertArrayEquals(new double[] {0, 0}, sa.getResults(), E);
		assertEquals(0, sa.getValue(), E);
		assertTrue(sa.getOutput().contains("hence the solution is zero!"));

		// x + y = 4 and x - y = 2 fix x = 3, y = 1, value 7.
		sa = sa(new double[][] {{1, 1, 4}, {1, -1, 2}, {2, 1, 0}}, "=,=,z");
		assertTrue(sa.maximize());
		assertArrayEquals(new double[] {3, 1}, sa.getResults(), E);
		assertEquals(7, sa.getValue(), E);
	}

	/**
	 * JUnit fails the test once it runs longer than ten seconds.
	 */
	@Test(timeout = 10000)
	public void rowsWithNonNegativeConstantsNeedNoPivot() {
		// x = 4 uses the first row fully; 4 * 4 = 16.
		SimplexAlgorithm sa = sa(new double[][] {{1, 6, 4, 4}, {0, 5, 5, 4}, {4, 1, 2, 0}}, "<=,<=,z");
		assertTrue(sa.maximize());
		assertArrayEquals(new double[] {4, 0, 0}, sa.getResults(), E);
		assertEquals(16, sa.getValue(), E);

		// y >= 11 dominates; x = 0 gives 3 * 11 = 33.
		sa = sa(new double[][] {{0, 1, 11}, {6, 4, 2}, {0, 1, 8}, {3, 3, 0}}, ">=,>=,>=,z");
		assertTrue(sa.minimize());
		assertArrayEquals(new double[] {0, 11}, sa.getResults(), E);
		assertEquals(33, sa.getValue(), E);
	}

	@Test
	public void equationSolvedForALaterColumnStaysNonNegative() {
		// z earns 2 against y's 1, so z = 2, x = 3: 3 + 4 = 7.
		SimplexAlgorithm sa = sa(new double[][] {{1, 0, 0, 3}, {0, 1, 1, 2}, {1, 1, 2, 0}}, "<=,=,z");
		assertTrue(sa.maximize());
		assertArrayEquals(new double[] {3, 0, 2}, sa.getResults(), E);
		assertEquals(7, sa.getValue(), E);
	}
}
