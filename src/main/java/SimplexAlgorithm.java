/**
 * Implements the simplex algorithm for n variables and m functions (equations and inequations).
 *
 *      The last row of the matrix is the function, the last column holds the constants.
 *
 *      x[j]>=0
 *
 *      An int[] basis is used, containing the row of each basis variable, -1 if it is not in the basis.
 */
public class SimplexAlgorithm {

	boolean TEST;

	// TEST FLAGS

	double[][] matrix; // A[i][j] - optimization matrix

	double[] solution; // x[j] - the solution

	int[] basis; // shows what's in the base i.e: basis[i]=j means 1(one) in line j

	double[][] pivotCandidates;
	boolean[] prOk; // rows already covered by a pivot

	double threshold;

	String[] colNames; // names for columns
	String[] rowTypes; // <, =, z

	int numX = 0; // number of inequation rows (for minimum optimization)
	int numVars = 0; // number of variables

	int eqCount = 0;
	int fCount = 1;

	int numRows = 0;
	int numCols = 0;
	int count = 0;

	int biasStart = -1; // first bias column

	final int prec = 10; // precision
	final double precpow = 1E-10;

	boolean isFunction = false; // is it a function - nonzero column - or solved?
	boolean isEmpty = false; // is solution empty?

	boolean findMax = true; // find maximum (else find minimum)
	boolean transposed = false; // is it transposed (for minimum optimization)?
	boolean displayEverything = true;
	boolean pushPages = false;
	boolean isBiased = false;
	boolean neverRun = true;

	int page = 0; // for the pages >1

	String output = ""; // the outputted html

	LOFrame lof = null;
	LODocumentFrame lodf = null;

	public SimplexAlgorithm(double[][] ga) {
		TEST = false;
		setMatrix(ga);
	} // c'tor

	public SimplexAlgorithm() {
		// matrix stays unset until setMatrix is called.
		TEST = true;
	} // c'tor with debug output

	protected void setParent(LOFrame lof) {
		this.lof = lof;
	}

	protected void setPushPages(LODocumentFrame lodf) {
		this.lodf = lodf;
		if (lodf != null) pushPages = true;
		else pushPages = false;
		page = 0;
	}

	protected void setPushPages(boolean b) {
		// Without a document frame, pushed pages go to the frame from setParent, which must then
		// be set.
		if (b) pushPages = true;
		else pushPages = false;
		page = 0;
	}

	protected void setMaximize(boolean b) {
		findMax = b;
		return;
	}

	/** sets the given matrix as the optimization matrix*/
	public void setMatrix(double[][] ga) {
		// ga needs at least one row and one column; the last column holds constants and the last
		// row the function. The array itself is kept, and prepare swaps and negates its rows in
		// place.
		numVars = ga[0].length;
		matrix = ga;

		// generate default column names
		this.colNames = new String[numVars];
		for (int i = 0; i < numVars - 1; i++) {
			colNames[i] = "x<sub>" + (i + 1) + "</sub>";
		}
		this.colNames[numVars - 1] = "const";

		// generate default ga types
		this.rowTypes = new String[ga.length]; // lines of A
		for (int i = 0; i < ga.length; i++) {
			rowTypes[i] = "<";
		}
		this.rowTypes[ga.length - 1] = "z";

		// numVars counts only variable columns; basis has one entry per variable.
		numVars -= 1; // without the const column
		basis = new int[numVars];
		for (int i = 0; i < basis.length; i++) {
			basis[i] = -1; // fills with -1 meaning no 1 in a
		}

	} // setMatrix()

	/** updates the names of the columns, default is "x1, x2, ..., const"*/
	public void setNames(String[] cn) {
		// A length mismatch is silently ignored, and setMatrix must have been called first.
		if (cn.length != matrix[0].length)
			return;
		this.colNames = cn;
	}

	/** updates the names of Ta, default is "<", "<", ..., "z"*/
	public void setTypes(String[] tn) {
		if (tn.length != matrix.length)
			return;
		this.rowTypes = tn;
	}

	/** sets whether every step is displayed */
	public void setDisplayAll(boolean b) {
		this.displayEverything = b;
	}

	// ***********************************   PRIVATE  ****************************
	// *                                                                          *
	// *   -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -   *
	// *      -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  - *
	// *         -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -  -     *
	// ************************************************************************ */


	/**
	 *   Preparation Section
	 */
	private boolean prepare() {
		// Lowers the calling thread below Thread.NORM_PRIORITY (5); it stays lowered after this
		// method returns.
		Thread.currentThread().setPriority(2); // low priority
		neverRun = true;

		if (TEST) printMatrix();

		output += "<p>The input matrix is:</p>\n";
		output += displayMatrix(); // displays the plane matrix
		if (pushPages) output = ""; // reset output

		output += "<p>(We assume all variables to be non-negative)</p>\n";

		String s = ""; // swap string

		double[] tempd = new double[matrix[0].length];

		// Sort equations to (newly filled) top

		eqCount = 0;

		// moves the function row (z) to the bottom
		boolean b = false;
		int k = 0;
		int m = rowTypes.length - 1;
		// Only the first "z" or "Z" row found is moved. It must be last because every later step
		// treats the last row as the objective.
		if (!rowTypes[m].equals("z") && !rowTypes[m].equals("Z")) {
			b = true;
			while (k < rowTypes.length - 1) {
				if (rowTypes[k].equals("z") || rowTypes[k].equals("Z")) {
					s = rowTypes[k];
					rowTypes[k] = rowTypes[m];
					rowTypes[m] = s;
					for (int j = 0; j < matrix[0].length; j++)
						tempd[j] = matrix[k][j];
					for (int j = 0; j < matrix[0].length; j++)
						matrix[k][j] = matrix[m][j];
					for (int j = 0; j < matrix[0].length; j++)
						matrix[m][j] = tempd[j];
					break;
				}
				k++;
			}
		}

		// sorts equations to be first
		for (k = 0; k < rowTypes.length; k++) {
			if (!rowTypes[k].equals("=")) {
				int j = k + 1;
				while (j < rowTypes.length) {
					if (rowTypes[j].equals("=")) {
						b = true;
						s = rowTypes[j];
						rowTypes[j] = rowTypes[k];
						rowTypes[k] = s;
						for (int l = 0; l < matrix[0].length; l++)
							tempd[l] = matrix[j][l];
						for (int l = 0; l < matrix[0].length; l++)
							matrix[j][l] = matrix[k][l];
						for (int l = 0; l < matrix[0].length; l++)
							matrix[k][l] = tempd[l];
						break;
					}
					j++;
				}
			}
		}

		// count equations
		for (k = 0; k < rowTypes.length; k++) {
			if (rowTypes[k].equals("=")) eqCount++;
		}
		if (TEST) {
			for (k = 0; k < rowTypes.length; k++)
				System.out.println("type " + k + " is: " + rowTypes[k]);
			System.out.println("eqCount " + eqCount);
		}

		if (TEST) printMatrix();
		if (b) { // write out only if changes
			output += "<p>The sorted input matrix &ndash; with equations on top&ndash; is:</p>\n";
			output += displayMatrix();
			if (pushPages) output = ""; // reset output
		}

		// set function value c=0
		if (0 != matrix[matrix.length - 1][matrix[0].length - 1]) {
			matrix[matrix.length - 1][matrix[0].length - 1] = 0;
			output += "<p>We set the function value to z=0</p>";
			output += displayMatrix();
			if (pushPages) output = ""; // reset output
		}

		// reduce the equations if there are any equations
		if (0 < eqCount) {
			output += "<p>We solve the equation system with (a slightly modified) GAUSS-algorithm (forward moving the pivot-row down and column right):</p>\n";

			if (lof != null) {
				lof.mb.setText("solving equations...");
				lof.mb.paintImmediately(0, 0, lof.mb.getWidth(), lof.mb.getHeight());
				lof.pb.setValue(0);
				lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
			}

			b = gaussF(eqCount); // do Gauss Forward
			output += displayMatrix();
			if (pushPages) output = ""; // reset output
			if (!b) {
				output += "<p><b>The solution is empty!</b></p>\n";
				if (pushPages) {
					// With page pushing on, this call pushes the pending text as the final page.
					displayMatrix(); // last page
					output = ""; // reset output
				}
				return false; //don't continue calculating
			}
			// remove empty lines from the rest of the matrix
			clean();

			// do second gauss algorithm with more than 1 equation
			if (1 < eqCount) {
				output += "<p>We continue solving the equation system with GAUSS-algorithm backwards (moving the pivot-rows up and the pivot-columns left):</p>\n";
				b = gaussB(eqCount); // do Gauss Backwards
				output += displayMatrix();
				if (pushPages) output = ""; // reset output
			}
		} // if equations are present

		// remove empty lines from the rest of the matrix
		clean();

		// check remaining inequations for negative coefficients
		double d;
		int j, l;
		b = false; // flag indicating an inserted line
		if (0 < eqCount) {
			// search the solutions of the equations for negative coefficients
			for (int i = 0; i < eqCount; i++) {
				d = 0;
				l = -1;
				// All variable columns are searched for the leading entry of exactly 1 left by the
				// Gauss steps, as getMax does; a row without it adds no row.
				for (j = 0; j < numVars; j++) {
					if (matrix[i][j] == 1) {
						l = j; // found solution...
						break;
					}
				}
				if (-1 < l) {
					// ...so search the negative coefficients
					for (j = l + 1; j < matrix[0].length - 1; j++) {
						if (-matrix[i][j] < d) d = -matrix[i][j];
					}
					if (matrix[i][matrix[0].length - 1] < d) d = matrix[i][matrix[0].length - 1];
					// As with the matrix entries, the test matches both zeros and leaves d at +0.
					if (d == -0.0) d = 0; // exchange -0 to +0
				}
				// A solved equation reads x_l = const - sum of later coefficients times their
				// variables. A positive later coefficient or a negative constant can push x_l
				// below zero, so its nonnegativity is added as a ">=" row. Example: x1 + 2x3 = 4
				// yields -2x3 >= -4, i.e. 4 - 2x3 >= 0.
				if (d < 0) { // negatives found - insert an inequation
					b = true;
					double[][] d1 = new double[matrix.length + 1][matrix[0].length];
					// The new row goes just before the function row, which stays last. Equation
					// rows keep their indices, so i stays valid while rows are added.
					for (j = 0; j < matrix.length - 1; j++) { // lines
						for (int k2 = 0; k2 < matrix[0].length; k2++) { // rows
							d1[j][k2] = matrix[j][k2]; // conserve matrix
						}
					}

					// Columns up to and including l are zero because x_l is the variable being
					// bounded; the rest take the negated equation coefficients and constant.
					for (j = 0; j < matrix[0].length - 1; j++) { // insert new line
						if (j <= l) d1[d1.length - 2][j] = 0;
						else d1[d1.length - 2][j] = -matrix[i][j];
					}
					d1[d1.length - 2][d1[0].length - 1] = -matrix[i][matrix[0].length - 1];

					for (j = 0; j < matrix[0].length; j++) { // copy function to end
						d1[d1.length - 1][j] = matrix[matrix.length - 1][j];
					}

					matrix = new double[d1.length][d1[0].length];
					for (j = 0; j < matrix.length; j++) { // lines
						for (int k2 = 0; k2 < matrix[0].length; k2++) { // rows
							matrix[j][k2] = d1[j][k2]; // conserve matrix
						}
					} // new GA matrix is ready

					// now insert names
					String[] s2 = new String[rowTypes.length + 1];
					for (j = 0; j < rowTypes.length - 1; j++)
						s2[j] = rowTypes[j];
					s2[s2.length - 2] = ">=";
					s2[s2.length - 1] = rowTypes[rowTypes.length - 1];

					rowTypes = new String[s2.length];
					for (j = 0; j < rowTypes.length; j++)
						rowTypes[j] = s2[j];

				} // if d < 0
			} // for eqCount
		} // if eqCount > 0

		if (b) {
			output += "<p>Since there are equations with solutions containing negative coefficients, we need to insert some <b>un</b>equations. The nonnegativity must be described:</p>\n";
			output += displayMatrix();
			if (pushPages) output = ""; // reset output
		}

		// set inequations to standard form
		b = false;
		for (j = 0; j < rowTypes.length; j++) {
			// When maximizing every inequation becomes "<=", when minimizing ">=", by multiplying
			// the row and its constant by -1.
			if ((rowTypes[j].equals(">") || rowTypes[j].equals(">=")) && findMax) {
				b = true;
				rowTypes[j] = "<=";
				for (k = 0; k < matrix[0].length; k++) {
					matrix[j][k] = -matrix[j][k];
					// 0.0 == -0.0 holds in Java, so this test matches both zeros and stores +0,
					// keeping "-0" out of the display.
					if (matrix[j][k] == -0.0) matrix[j][k] = 0.0;
					// exchange -0 to +0
				}
			}
			if ((rowTypes[j].equals("<") || rowTypes[j].equals("<=")) && !findMax) {
				b = true;
				rowTypes[j] = ">=";
				for (k = 0; k < matrix[0].length; k++) {
					matrix[j][k] = -matrix[j][k];
					if (matrix[j][k] == -0.0) matrix[j][k] = 0.0;
					// exchange -0 to +0
				}
			}
		}
		if (b) { // write out only if changes
			output += "<p>...and we set the unequal-signs to standard form (multiplying by -1)</p>\n";
			output += displayMatrix();
			if (pushPages) output = ""; // reset output
		}
		// end set inequations to standard form

		if (TEST) {
			for (k = 0; k < rowTypes.length; k++)
				System.out.println("type " + k + " is: " + rowTypes[k]);
			System.out.println("eqCount " + eqCount);
		}

		// prepare pre-pivot-row check list
		prOk = new boolean[matrix.length - 1];
		// a row whose constant is not negative holds through its bias variable
		for (j = 0; j < matrix.length - 1; j++) {
			prOk[j] = 0 <= matrix[j][matrix[0].length - 1];
		}
		for (j = 0; j < eqCount; j++) {
			prOk[j] = true;
		}

		if (TEST) printMatrix();
		return true;

	} // prepare()


	/**
	 *   Adds x-variables to the matrix
	 */
	private void insertX() {
		if (TEST) {
			System.out.println("\n\r\ninsertX()");
			printMatrix();
		}
		// prepare matrix for x-variables
		int m = matrix[0].length + matrix.length - 1 - eqCount;
		int o = matrix[0].length - 1;
		// Bias columns start where the old constant column was; the constant moves to the new last
		// column.
		this.biasStart = o;
		double[][] d1 = new double[matrix.length][m]; // new bias array
		String[] s1 = new String[m]; // new name array

		// copy old array

		for (int k = 0; k < matrix.length; k++) { // lines
			for (int j = 0; j < matrix[0].length - 1; j++) { // rows
				d1[k][j] = matrix[k][j]; // conserve matrix
			}
			d1[k][d1[0].length - 1] = matrix[k][matrix[0].length - 1]; // conserve matrix

			// clean up the new values
			for (int j = matrix[0].length; j < d1[0].length - 1; j++) {
				d1[k][j] = 0;
			}

			// insert dummy variables
			if (TEST) System.out.println(
				"   running bias variable loop row k = "
					+ k
					+ " j = "
					+ o
					+ " ga.length = "
					+ matrix.length
					+ " tn.length = "
					+ rowTypes.length);
			// Equation and "z" rows get no bias column, so o advances only on inequations and the
			// bias columns form an identity block over those rows.
			if (k < d1.length && o < d1[0].length)
				if (rowTypes[k].equals("<")
					|| rowTypes[k].equals("<=")
					|| rowTypes[k].equals(">")
					|| rowTypes[k].equals(">=")) {
					d1[k][o] = 1;
					o++;
				}
		}

		d1[d1.length - 1][d1[0].length - 1] = matrix[matrix.length - 1][matrix[0].length - 1];

		// generate new names
		for (int k = 0; k < colNames.length - 1; k++)
			s1[k] = colNames[k];
		s1[s1.length - 1] = colNames[colNames.length - 1]; // shift const
		for (int k = colNames.length - 1; k < s1.length - 1; k++)
			s1[k] = "x b " + (k + 1) + "";

		// load new dummy-vars array
		matrix = new double[d1.length][d1[0].length];
		for (int k = 0; k < matrix.length; k++) { // rows
			for (int j = 0; j < matrix[0].length; j++) { // lines
				matrix[k][j] = d1[k][j]; // copy to ga
			}
		}
		if (TEST) printMatrix();

		colNames = new String[s1.length]; // copy names
		for (int k = 0; k < colNames.length; k++) {
			colNames[k] = s1[k];
		}

		isBiased = true;
		output += "<p>We insert the <b>bias</b>-variables:</p>\n";
		output += displayMatrix();
		if (pushPages) output = ""; // reset output
		return;
	}

	/**
	 * Adds the function row that will remove the biases to the matrix
	 */
	private boolean insert2f() {

		double d = 0;

		// sum up the constants of the inequations
		if (findMax) {
			for (int i = eqCount; i < matrix.length - 1; i++) {
				d -= matrix[i][matrix[0].length - 1];
			}
		}
		else {
			for (int i = 0; i < matrix.length - 1; i++) {
				d -= matrix[i][matrix[0].length - 1];
			}
		}
		int valueSign = 1;
		if (TEST) System.out.println("d = " + d);
		if (d < 0) {
			valueSign = -1;
		}
		if (d == 0) {
			valueSign = 0;
		}
		// A second function is added only when d > 0, i.e. the constants sum to a negative value.
		// Example: constants 4 and -6 give d = 2 and a row is added; 4 and 6 give d = -10 and none
		// is added.
		if (valueSign <= 0) { // no new row needed
			output
				+= "<p>We do not need to insert the <b>2nd</b>-function (R2)!</p><p>It's function value must not be negative and it is "
				+ roundIt(-d, 3)
				+ "</p>\n";
			output += displayMatrix();
			if (pushPages) output = ""; // reset output
			if (TEST) printMatrix();
			fCount = 1;
			return true;
		}
		// new matrix for 2nd function 'z'
		double[][] d1 = new double[matrix.length + 1][matrix[0].length];
		// new matrix is ready

		// copy old array
		for (int k = 0; k < matrix.length; k++) { // rows
			for (int j = 0; j < matrix[0].length - 1; j++) { // lines
				d1[k][j] = matrix[k][j]; // conserve matrix
			}
		}
		for (int k = 0; k < matrix.length; k++) { // rows
			d1[k][d1[0].length - 1] = matrix[k][matrix[0].length - 1]; // conserve biases
		}

		// calculate and insert new function row
		int sgn = -1; // 1 if any coefficient of the new row is positive
		// The second function is appended below the first, so from here on optimize works on it as
		// the last row. fCount = 2 keeps both function rows out of row removal and pivot-row
		// search.
		d1[d1.length - 1][d1[0].length - 1] = d; // insert function value

		if (findMax) {
			// Each entry is the negated column sum over the inequation rows; bias columns stay 0.
			for (int k = 0; k < biasStart; k++) { // columns
				d = 0;
				// search sum of all n-x lines
				for (int j = eqCount; j < d1.length - 2; j++) { // rows
					d -= d1[j][k]; // sum up
				}
				d1[d1.length - 1][k] = d;
				if (0 < d) {
					sgn = 1;
				}
			}
		}
		else {
			// null out x variable area (where has been no source equations)
			for (int k = 0; k < eqCount; k++) { // columns
				d1[d1.length - 1][k] = 0;
			}

			for (int k = eqCount; k < biasStart; k++) { // columns
				d = 0;
				// search sum of all n-x lines
				for (int j = 0; j < d1.length - 2; j++) { // rows
					d -= d1[j][k]; // sum up
				}
				d1[d1.length - 1][k] = d;
				if (0 < d) {
					sgn = 1;
				}
			}
		}

		if (TEST) System.out.println("2nd func sgn of value: " + valueSign);
		if (sgn < 0) {
			output
				+= "<p>We insert the <b>2nd</b>-function (R2) with changed signs (i.e.: *-1):</p>\n"
					+ "<p>(At least the function value must not be positive at the begining. I.e.: In R2 'const' should be >= 0)</p>\n";
		}
		else {
			output += "<p>We insert the <b>2nd</b>-function (R2):</p>\n";
		}

		// insert names
		String[] s2 = new String[rowTypes.length + 1];
		for (int k = 0; k < rowTypes.length; k++)
			s2[k] = rowTypes[k];
		s2[s2.length - 1] = "z";
		rowTypes = new String[s2.length];
		for (int k = 0; k < s2.length; k++)
			rowTypes[k] = s2[k];

		matrix = new double[d1.length][matrix[0].length];
		for (int k = 0; k < matrix.length; k++) { // lines
			for (int j = 0; j < matrix[0].length; j++) { // rows
				matrix[k][j] = d1[k][j]; // conserve matrix
			}
		} // new GA matrix is ready

		output += displayMatrix();
		if (pushPages) output = ""; // reset output
		if (TEST) printMatrix();
		fCount = 2;
		return true;
	}


	/**
	 * Removes the function that will null the biases from the matrix
	 */
	private boolean remove2f() {
		//removes the 2nd function
		double[][] d1 = new double[matrix.length - 1][matrix[0].length];
		// Copies every row but the last, dropping the second function that insert2f appended.
		for (int j = 0; j < d1.length; j++) {
			for (int k = 0; k < matrix[0].length; k++) {
				d1[j][k] = matrix[j][k];
			}
		}
		matrix = new double[d1.length][matrix[0].length];
		for (int j = 0; j < matrix.length; j++) {
			for (int k = 0; k < matrix[0].length; k++) {
				matrix[j][k] = d1[j][k];
			}
		}
		findZeros();
		output += "<p>We remove the <b>2nd</b>-function:</p>\n";
		output += displayMatrix();
		if (pushPages) output = ""; // reset output
		if (TEST) printMatrix();
		fCount = 1;
		return true;
	}


	/**
	 *  transposes the matrix for the minimum optimization
	 */
	private void transpose() {
		// mirror A
		numX = matrix.length - 1 - eqCount;
		double[][] d1 = new double[matrix[0].length][matrix.length];
		for (int j = 0; j < matrix.length; j++) {
			for (int k = 0; k < matrix[0].length; k++) {
				d1[k][j] = matrix[j][k];
			}
		}
		matrix = new double[d1.length][d1[0].length];
		for (int j = 0; j < matrix.length; j++)
			for (int k = 0; k < matrix[0].length; k++)
				matrix[j][k] = d1[j][k];

		if (TEST) {
			System.out.println("\n\r\ntransposing...\n\r\n");
			System.out.println("tn length = " + rowTypes.length);
			System.out.println("ga length = " + matrix.length);
		}
		// new array
		String[] d2 = new String[rowTypes.length];
		for (int j = 0; j < rowTypes.length; j++)
			d2[j] = rowTypes[j];
		rowTypes = new String[matrix.length];
		// Old types are kept where the index still fits, added rows are ">=", and the last row is
		// always "z".
		for (int j = 0; j < d2.length - 1; j++) {
			if (j < rowTypes.length) rowTypes[j] = d2[j];
		}
		for (int j = d2.length - 1; j < rowTypes.length - 1; j++) {
			if (j < rowTypes.length) rowTypes[j] = ">=";
		}

		rowTypes[rowTypes.length - 1] = "z";

		if (TEST) {
			for (int j = 0; j < rowTypes.length; j++) {
				System.out.println("tn " + j + " = " + rowTypes[j]);
			}
		}

		transposed = true;
		output += "<p>We transpose the matrix (for minimum optimisation):</p>\n";
		output += displayMatrix();
		if (pushPages) output = ""; // reset output
		if (TEST) printMatrix();
		return;

	}


	/**
	 * check forbidden inequations
	 */
	private boolean check0(boolean ie) {
		// ie = find <= else >=
		// test if the solution solves the inequations
		int k = -1;
		double m = 0;
		// A row counts as violated when the left side evaluated with the solution exceeds its
		// constant; k keeps the last such row.
		for (int j = 0; j < matrix.length - 1; j++) {
			m = 0;
			for (int i = 0; i < solution.length; i++) {
				m += matrix[j][i] * solution[i];
			}
			if (ie) {
				if (m > matrix[j][matrix[0].length - 1]) k = j;
			}
		}
		if (0 <= k) {
			output += "<p>We found the <b>un</b>equation in row " + (k + 1) + " not fullfillable:</p>\n";
			output += "<p>So, we conclude <b>the solution is empty!</b></p>\n";
			output += displayMatrix(k, -1);
			if (pushPages) output = ""; // reset output
			if (TEST) printMatrix();
			return false;
		}
		return true;
	}


	/**
	 *   Maximize
	 */
	@SuppressWarnings("unused")
	public boolean maximize() {
		boolean b = true;
		if (true) {
			findMax = true;
			// make it do maximum optimization
			b = prepare();
			if (b) {
				insertX();
				// insert2f leaves fCount at 1 when no second function is needed.
				insert2f();
				b = optimize();
				if (b) {
					output += "<p><b>The solution is:</b></p>\n";
					b = getMax();
					// a violated inequation makes the solution empty
					if (!check0(true)) b = false;
				}
				else {
					output += "<p><b>The solution is empty!</b></p>\n";
					if (pushPages) {
						displayMatrix(); // last page
						output = ""; // reset output
					}
				}
			}
		}
		return b;
	} // maximize

	/**
	 * Minimize
	 */
	@SuppressWarnings("unused")
	public boolean minimize() {
		boolean b = true;
		if (true) {
			findMax = false;
			// make it do minimum optimization
			b = prepare();
			if (b) {
				// Transposing comes before insertX, so bias columns are added per row of the
				// transposed matrix.
				transpose();
				insertX();
				insert2f();
				b = optimize();
				if (b) {
					output += "<p><b>The solution is:</b></p>\n";
					getMin();
				}
				else {
					output += "<p><b>The solution is empty!</b></p>\n";
					if (pushPages) {
						displayMatrix(); // last page
						output = ""; // reset output
					}
				}
			}
		}
		return b;
	} // minimize


	/**
	 * removes the zero lines in matrix and rounds it
	 */
	public boolean clean() {
		return clean(true);
	}


	/**
	 * removes all empty rows of the matrix (and rounds it if round is set)
	 */
	public boolean clean(boolean round) {
		boolean b = false;

		// check for null lines in array
		boolean nullRow = true;
		int i = -1;
		// The snapshot is taken before any removal. It is appended only if a row was removed, so
		// the shown matrix still has its null rows.
		String s = displayMatrix();

		while (nullRow) {
			nullRow = false; // stays false when no constraint rows are left
			// The last fCount rows are function rows and are never removed.
			for (i = 0; i < matrix.length - fCount; i++) {
				nullRow = true;
				for (int j = 0; j < matrix[0].length; j++) {
					if (matrix[i][j] != 0) {
						nullRow = false;
					}
				}
				if (nullRow) break; // null row found
			}
			if (nullRow) { // remove the null row
				b = true;
				// Removing an equation row lowers eqCount, so the equation block stays [0,
				// eqCount).
				if (rowTypes[i].equals("=")) eqCount--;
				double[][] d1 = new double[matrix.length - 1][matrix[0].length];
				String[] s1 = new String[matrix.length - 1];
				for (int j = 0; j < matrix.length - 1; j++) {
					for (int k = 0; k < matrix[0].length; k++) {
						if (j < i) d1[j][k] = matrix[j][k];
						else d1[j][k] = matrix[j + 1][k];
					}
					if (j < i) s1[j] = rowTypes[j];
					else s1[j] = rowTypes[j + 1];
				}
				matrix = new double[d1.length][d1[0].length];
				rowTypes = new String[s1.length];
				for (int k = 0; k < d1.length; k++) {
					rowTypes[k] = s1[k];
					for (int j = 0; j < d1[0].length; j++) {
						matrix[k][j] = d1[k][j];
					}
				}
				if (TEST) printMatrix();
			}
		} // while nullRow

		if (round) { // round up
			// Rounds to 13 significant digits and leaves the last row unrounded.
			for (i = 0; i < matrix.length - 1; i++) {
				for (int j = 0; j < matrix[0].length; j++) {
					if (matrix[i][j] != 0 && round) matrix[i][j] = roundIt(matrix[i][j], 12);
				}
			}
		}
		if (b) output += s; // write out only if changes

		return b;
	}


/**
 * Gauss Forward -
 *               moves down and right
 *
 * The method tries to solve the equations by forward substitution.
 */
public boolean gaussF(int eqs) {

	// ins is never set in this method, so the pivot-column entry of each row below is written as
	// exact 0 instead of being computed.
	boolean ins = false; // indicates if insert before the pivot points is done

	numRows = matrix.length;
	numCols = matrix[0].length;

	int m = numCols - 1; // index of the const column
	int mm = 0;
	int pc = 0; // pivot column
	double pv;

	// mm stays 0, so there is one pivot step per equation row.
	int en = eqs - mm; // number of pivot steps

	for (int j = 0; j < en; j++) {

		Thread.yield();
		if (lof != null) {
			// Forward elimination fills the progress bar from 0 to 50 and gaussB from 50 to 100.
			lof.pb.setValue(50 * j / eqs);
			lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
		}

		// Null rows removed here lower eqs and numRows. Once all remaining equations have had
		// their step, forward elimination ends early.
		if (clean(false)) {
			output += "<p>We remove empty row(s):</p>\n";
			output += displayMatrix();
			if (pushPages) output = ""; // reset output
			output += "<p>...and continue with " + eqCount + " equations:</p>\n";
			eqs = eqCount;
			numRows = matrix.length;

			if (eqs - mm <= j) return true;
		}

		// check if the unsolved lines still have coefficients left
		for (int i = j; i < eqs; i++) {
			int k2 = 0;
			// Magnitudes at or below 5E-323 count as zero here. A row whose coefficients are all
			// zero but whose constant is not has no solution and sets isEmpty.
			while (k2 < m && !(5E-323 < Math.abs(matrix[i][k2]))) {
				k2++;
			}
			if (k2 >= m) { // null line - its const part must be null too
				for (k2 = m; k2 < numCols; k2++) {
					if (!(5E-323 >= Math.abs(matrix[i][k2]))) {
						isEmpty = true; // NULL row with non-null value -> no solution
						break;
					}
				}
				if (isEmpty) return false;
				isFunction = true;
			}
		} // NULL row search loop

		// test if element at pivot position is null
		// search for another row if so and exchange the rows
		if (pc < numCols && matrix[j][pc] == 0) {
			int i = -1;
			for (int l = j; l < eqs; l++) {
				if (!(5E-323 >= Math.abs(matrix[l][pc]))) { // not null
					i = l;
					break;
				}
			}
			if (0 <= i) { // found another row
				double d;
				for (int l = pc; l < numCols; l++) { // exchange lines
					d = matrix[j][l];
					matrix[j][l] = matrix[i][l];
					matrix[i][l] = d;
				}
				output += "<p>We exchanged the rows " + j + "<->" + i + ":</p>\n";
				output += displayMatrix();
				if (pushPages) output = ""; // reset output
			}
			else { // not found, all elements in the column are null in eq-part of ga
				// No equation row has a nonzero entry in this column, so the same row is retried
				// one column to the right; j-- undoes the loop increment.
				j--; // stay on this row
				pc++; // go one column right
				isFunction = true;

				if (pc < numCols - 1) {
					continue; // continue with the next column
				}
			}
		} // test if a-value=0

		// now we can recalculate the FIRST GAUSS

		output += displayMatrix(j, pc); // display matrix on pivot
		if (pushPages) output = ""; // reset output

		output += "<p>We recalculate the matrix with pivot-row " + (j + 1) + " and pivot-column " + (pc + 1) + ":</p>\n";
		pv = matrix[j][pc];
		// Entries left of pc are already zero, so dividing from pc on is enough to make the pivot
		// 1.
		for (int i = pc; i < numCols; i++) { // recalculate pivot line
			matrix[j][i] = matrix[j][i] / pv;
		}
		// recalculate the lines below the pivot row
		for (int i = j + 1; i < numRows && j >= 0 && numRows > j && m > pc; i++) {
			try {
				pv = matrix[i][pc]; // get factor in column to subtract
			}
			catch (ArithmeticException e) {
				System.out.println("Error in SimplexAlgorithm.divide pm " + e);
			}
			catch (IllegalArgumentException ea) {
				System.out.println("Error in SimplexAlgorithm.divide pm" + ea);
			}
			for (int k = pc; k < numCols; k++) {
				if (k == pc && !ins)
					matrix[i][k] = 0;
				else if (StrictMath.abs(matrix[i][k] - matrix[j][k] * pv)
						< StrictMath.abs(matrix[i][k]) * 1e-12) {
					matrix[i][k] = 0;
				}
				else {
					matrix[i][k] = matrix[i][k] - matrix[j][k] * pv;
				}
			}
		}
		if (TEST) printMatrix();

		// move right one - because the next pivot element must be subsequent
		pc++;

	}
	return true; // was successfull
}


/**
 * Gauss Backwards
 *
 * The method tries to solve the equations by backwards substitution.
 */
public boolean gaussB(int eqs) {

	numRows = matrix.length;
	numCols = matrix[0].length;

	int pc = numCols - 1; // pivot column
	double pv;

	// Runs from the last equation upward and stops after a pivot is found in column 0 or 1.
	for (int pn = eqs - 1; 0 <= pn && 1 < pc; pn--) {
		pc = 0;

		Thread.yield();
		if (lof != null) {
			lof.pb.setValue(50 * (eqs - pn) / eqs + 50);
			lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
		}

		// the pivot is the first non-null element of the row
		while (pc < numCols - 1 && matrix[pn][pc] == 0) {
			pc++;
		}

		output += displayMatrix(pn, pc); // display matrix on pivot
		if (pushPages) output = ""; // reset output

		output += "<p>We recalculate the matrix with pivot-row " + (pn + 1) + " and pivot-column " + (pc + 1) + ":</p>\n";
		pv = matrix[pn][pc];
		try {
			for (int i = 0; i < numCols; i++) { // recalculate pivot line
				matrix[pn][i] = matrix[pn][i] / pv;
			}
		}
		catch (ArithmeticException e) {
			System.out.println("Error in SimplexAlgorithm.GaussB.divide pm \npn=" + pn + " Error:" + e);
		}
		catch (IllegalArgumentException ea) {
			System.out.println("Error in SimplexAlgorithm.GaussB.divide pm" + ea);
		}
		// Division can leave the pivot one rounding step away from 1. It is set exactly because
		// prepare and getMax look for entries equal to 1.
		matrix[pn][pc] = 1;

		// recalculate the lines above the pivot row
		for (int i = pn - 1; 0 <= i && pn > 0 && numRows > pn && numCols > pn; i--) {
			try {
				pv = matrix[i][pc]; // factor to subtract
			}
			catch (ArithmeticException e) {
				System.out.println("Error in SimplexAlgorithm.divide pm \npn="
					+ pn
					+ " i="
					+ i
					+ " Error:"
					+ e);
			}
			catch (IllegalArgumentException ea) {
				System.out.println("Error in SimplexAlgorithm.divide pm" + ea);
			}
			for (int k = 0; k < numCols; k++) {
				if (k == pc) matrix[i][k] = 0;
				else if (StrictMath.abs(matrix[i][k] - matrix[pn][k] * pv)
						< StrictMath.abs(matrix[i][k]) * 1e-12) {
					matrix[i][k] = 0;
				}
				else {
					matrix[i][k] = matrix[i][k] - matrix[pn][k] * pv;
				}
			}
		}

		if (TEST) printMatrix();
	}

	return true; // was successfull
} // gaussB



	/**
	 *   Optimize
	 */
	private boolean optimize() {
		System.gc(); // reduce used JVM memory

		int pn = 0; // first row searched for the pivot row
		int pe = 0; // first column searched for the pivot column
		// Maximizing skips the equation rows in the pivot-row search; minimizing works on the
		// transposed matrix and skips the equation columns instead.
		if (findMax) {
			pn = eqCount; // rows with equations are ignored
		}
		if (!findMax) {
			pe = eqCount; // columns with equations are ignored
		}
		double pv; // pivot value
		double d, m, m2, m3;
		int[] k;
		int iCount = 0; // iterations for the progress bar

		int i = 0;
		int k0 = 0;

		boolean incomplete = false; // not every row has been used by a pivot yet
		boolean ready = false; // the loop is left by return only

		output += "<p>We start the <b>simplex</b>-algorithm:</p>\n";


		while (!ready) { // main optimization loop

			Thread.yield();
			if (lof != null) {
				lof.mb.setText("optimizing with simplex algorithm...");
				lof.mb.paintImmediately(0, 0, lof.mb.getWidth(), lof.mb.getHeight());

				lof.pb.setValue(100 * iCount / matrix[0].length);
				lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
				iCount++;
			}

			// test if we have 2nd function solved (so remove it)
			if (fCount == 2) {
				boolean b2 = false; // if true then delete 2nd function
				// The second function is dropped once its value, rounded to 7 significant digits,
				// is at most 0 or none of its coefficients is positive.
				if (roundIt(matrix[matrix.length - 1][matrix[0].length - 1], 6) <= 0
					&& fCount == 2) {
					b2 = true;
				}
				if (fCount == 2) {
					// search for maximum positive x in tableau
					m2 = Double.NEGATIVE_INFINITY;
					for (i = pe; i < matrix[0].length - 1; i++) {
						if (m2 < matrix[matrix.length - 1][i]) {
							m2 = roundIt(matrix[matrix.length - 1][i], 6);
						}
					}
					if (m2 <= 0) {
						b2 = true;
					}
				}
				if (b2) {
					output += displayMatrix();
					if (pushPages) output = ""; // reset output
					remove2f();
				}
			} // if fCount


			// search pivot column (with max z-value)
			int pp = -1;
			m3 = Double.NEGATIVE_INFINITY;
			// Takes the largest function-row coefficient rounded to 7 significant digits. A
			// maximum of exactly 0 clears pp, so no column is chosen.
			for (i = pe; i < matrix[0].length - 1; i++) {
				if (m3 < matrix[matrix.length - 1][i]) {
					m3 = roundIt(matrix[matrix.length - 1][i], 6);
					pp = i;
				}
				if (m3 == 0) {
					pp = -1;
				}
			}

			if (TEST) {
				System.out.println("");
				System.out.println("k=" + pp);
				System.out.println("neverRun: " + neverRun);
				System.out.println("incomplete: " + incomplete);
			}

			// no positive value left but not every row was used yet
			if (pp < 0 && !neverRun && incomplete) {
				System.out.println("prOk is false!!!");
				// searching for the largest negative value instead
				m3 = Double.NEGATIVE_INFINITY;
				for (i = pe; i < matrix[0].length - 1; i++) {
					if (m3 < matrix[matrix.length - 1][i] && matrix[matrix.length - 1][i] < 0) {
						m3 = roundIt(matrix[matrix.length - 1][i], 6);
						pp = i;
					}
					System.out.println("pivotColumn: " + pp + "   with " + m3);
				}
			}


			// collect all columns with the same maximum value
			int r = 0;
			// All columns sharing the chosen rounded value are candidates. They are tried in order
			// until one yields a pivot row.
			for (i = pe; i < matrix[0].length - 1; i++) {
				if (m3 == roundIt(matrix[matrix.length - 1][i], 6)) r++;
			}
			k = new int[r];
			r = 0;
			for (i = pe; i < matrix[0].length - 1; i++) {
				if (m3 == roundIt(matrix[matrix.length - 1][i], 6)) k[r++] = i;
			}

			// Optimal once no coefficient is positive, only the objective row remains and every
			// row has been covered. On the very first pass this means all variables stay 0.
			if (m3 <= 0 && fCount == 1 && !incomplete) {
				if (fCount == 1 && !neverRun) {
					output += displayMatrix();
					if (pushPages) output = ""; // reset output
					return true;
				}
				output += displayMatrix();
				if (neverRun)
					output
						+= "<p>We cannot start the optimization since all coefficients are a<sub>R;i</sub> &lt;= 0  &nbsp;  hence the solution is zero!</p>";
				if (pushPages) output = ""; // reset output
				return true; // with this variables = 0
			} // if mv <= 0
			neverRun = false;

			// search pivot row
			int pr = -1;
			for (int kc = 0; kc < k.length; kc++) {
				pp = k[kc]; // pivot column

				k0 = numVars;
				pr = -1;
				pv = 0;
				double[] d1 = new double[matrix.length];
				double[][] de = new double[matrix.length][matrix[0].length];

				boolean b = true; // false if the maximum ratio is not unique

				for (int a = 0; a < de.length; a++) {
					for (int a2 = 0; a2 < de[0].length; a2++) {
						de[a][a2] = Double.NaN;
					}
				}
				for (int a = pn; a < matrix.length - fCount; a++) {
					if (matrix[a][matrix[0].length - 1] != 0) {
						// The ratio is column entry over constant, the inverse of the usual
						// quotient. The largest positive value therefore marks the row with the
						// smallest constant-to-coefficient bound. Example: constants 4 and 6 with
						// entries 2 and 1 give 0.5 and 0.1667, so the first row wins, matching 4/2
						// = 2 < 6/1 = 6.
						d = roundIt(matrix[a][pp] / matrix[a][matrix[0].length - 1], 6);
						d1[a] = d;
					}
					else {
						if (0 < matrix[a][pp]) {
							// A zero constant with a positive entry gives an infinite ratio, which
							// beats every finite one, so such a row becomes the pivot row.
							d1[a] = Double.POSITIVE_INFINITY;
							pr = a;
						}
						if (0 == matrix[a][pp]) {
							d1[a] = Double.NaN;
						}
						if (matrix[a][pp] < 0) {
							d1[a] = Double.NEGATIVE_INFINITY;
						}
					}
					// Values within a relative 1e-5 of the current best (10 * pv / 10^6) count as
					// equal, so a tie is seen despite rounding noise. A tie clears b and sends the
					// search on to the following columns.
					if (StrictMath.abs(pv - d1[a]) < StrictMath.abs(10.0 * pv / StrictMath.pow(10.0, 6.0)))
						d1[a] = pv; // treat nearly equal values as equal
					if (pv == d1[a] && 0 < d1[a]) b = false;
					if (pv < d1[a] && 0 < d1[a] && !Double.isNaN(pv)) {
						b = true;
						pv = d1[a];
						pr = a;
					}
					de[a][0] = d1[a];
				}

				if (!b) { // equal ratios - decide by the following columns
					pv = d1[pr];
					int col = 0;
					// Ties are broken column by column from numVars on, using the same inverse
					// ratios, but only among rows that tied at the previous stage. de keeps every
					// stage for display, and NaN means not computed.
					for (int a = k0; a < matrix[0].length - 1; a++) {
						double d2 = 0;
						boolean found = false;
						for (int a2 = pn; a2 < matrix.length - fCount; a2++) {
							if (de[a2][col] == pv) {
								if (matrix[a2][matrix[0].length - 1] != 0) {
									d1[a2] = roundIt(matrix[a2][a] / matrix[a2][matrix[0].length - 1], 6);
									col = a - k0;
									de[a2][a + 1 - k0] = d1[a2];
								}
								else {
									if (0 < matrix[a2][a]) {
										d1[a2] = Double.POSITIVE_INFINITY;
										pr = a2;
										col = a - k0;
										de[a2][a + 1 - k0] = d1[a2];
									}
									if (0 == matrix[a2][a]) {
										d1[a2] = Double.NaN;
									}
									if (matrix[a2][a] < 0) {
										d1[a2] = Double.NEGATIVE_INFINITY;
									}
								}
								if (StrictMath.abs(d2 - d1[a2]) < StrictMath.abs(d2 / StrictMath.pow(10.0, 6.0)))
									d1[a2] = d2;
								if (d2 == d1[a2]) found = false;
								if (d2 < d1[a2] && !Double.isNaN(d2)) {
									found = true;
									d2 = d1[a2];
									pr = a2;
									if (!Double.isNaN(d1[a2])) pv = d2;
								}
							}
						}
						if (found) break; // found - else search the next column
					}
				} // if !b

				output += "<p>...and then we search the pivot-column and then the pivot-row\n";
				if (0 < eqCount) {
					if (findMax) output += " (ignoring rows with equations)";
					else output += " (ignoring columns with equations)";
				}
				output += ":</p>\n";
				output += displayMatrix(pr, pp, de); // write with pivot column and de[][] values

				if (pushPages) output = ""; // reset output
				if (0 <= pr) break;
			}

			// No candidate column produced a pivot row, and the caller reports an empty solution.
			if (pr < 0) return false; // empty after searching rows

			// keep track of the rows used by a pivot
			System.out.println("ga length " + matrix.length + "  prOk length " + prOk.length);
			// A row counts as covered once a chosen pivot column has a nonzero entry in it;
			// incomplete stays true until all rows are covered.
			for (int j = 0; j < matrix.length - 1 && prOk.length > j; j++) {
				if (matrix[j][pp] != 0) prOk[j] = true;
				System.out.println("prOk " + j + "   " + prOk[j] + "   ga " + matrix[j][pp]);
			}
			incomplete = false;
			for (int j = 0; j < matrix.length - 1 && prOk.length > j; j++) {
				if (!prOk[j]) incomplete = true;
				System.out.println("incomplete " + incomplete);
			}

			// The variable leaving row pr is no longer basic. Only original variable columns are
			// recorded; bias columns fall outside basis.
			for (int j = 0; j < basis.length; j++)
				if (basis[j] == pr) basis[j] = -1;
			if (0 <= pp && pp < basis.length) basis[pp] = pr;

			// recalculate pivot line
			pv = matrix[pr][pp];
			m = 0;
			for (int l = pe; l < matrix[0].length; l++) {
				matrix[pr][l] = matrix[pr][l] / pv;
				if (m < Math.abs(matrix[pr][l])) {
					m = Math.abs(matrix[pr][l]);
				}
			}

			// solve other lines
			for (k0 = pn; k0 < matrix.length; k0++) {
				if (k0 == pr) continue;
				d = matrix[k0][pp];

				for (int l = pe; l < matrix[0].length; l++) {
					if (StrictMath.abs(matrix[k0][l] - matrix[pr][l] * d)
							< StrictMath.abs(matrix[k0][l]) * precpow) {
						matrix[k0][l] = 0;
					}
					else
						matrix[k0][l] = matrix[k0][l] - matrix[pr][l] * d;
					if (m < Math.abs(matrix[k0][l])) {
						m = Math.abs(matrix[k0][l]);
					}
				} // for l
			}
			// Entries below 1e-10 of the largest magnitude seen in this pivot step become 0.
			// Example: a largest entry of 2e4 gives a threshold of 2e-6.
			threshold = m * precpow;

			// null up table
			for (i = 0; i < matrix.length; i++) {
				for (int j0 = 0; j0 < matrix[0].length; j0++) {
					if (Math.abs(matrix[i][j0]) < threshold) matrix[i][j0] = 0;
				}
			}


			output +=
				"<p>We recalculate the matrix (with pivot-column "
				+ (pp+1)
				+ " and pivot-row "
				+ (pr+1)
				+ "):</p>\n";
			if (TEST) printMatrix();
		}

		output += displayMatrix();
		if (pushPages) output = ""; // reset output
		return true; // is ready
	} // optimize


	/* *******************************************************************************************
	 *                                     Maximum Optimization Methods                             *
	 * ******************************************************************************************* */


	/**
	 *   Get Max
	 *
	 *   reads the maximum solution from the simplex structure
	 */
	private boolean getMax() {

		solution = new double[numVars];
		for (int i = 0; i < numVars; i++) // fills with zeros
			solution[i] = 0;

		if (lof != null) {
			lof.mb.setText("reading solution...");
			lof.mb.paintImmediately(0, 0, lof.mb.getWidth(), lof.mb.getHeight());

			lof.pb.setValue(0);
			lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
		}

		// first set the values of the basis variables
		for (int i = 0; i < numVars; i++) {

			if (lof != null) {
				lof.pb.setValue(50 * i / numVars);
				lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
			}

			// A basic variable takes the constant of the row it was pivoted in; all others stay 0.
			if (-1 < basis[i]) {
				solution[i] = matrix[basis[i]][matrix[0].length - 1];
			}
		}

		// calculate equations backwards
		for (int i = this.eqCount - 1; i >= 0; i--) {
			// replace all variables by solved x values

			int i1 = -1;

			if (lof != null) {
				lof.pb.setValue(50 * i / this.eqCount + 50);
				lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
			}

			// Each equation row's variable is its first original column equal to exactly 1. It is
			// solved as the constant minus the later variables' contributions, from the last
			// equation up so those values are already known.
			for (int j = 0; j < numVars; j++) { // search for big x
				if (matrix[i][j] == 1) {
					i1 = j; // x found, save x number
					break; // found: then break
				}
			} // search for big x

			if (-1 < i1) { // x found
				solution[i1] = matrix[i][matrix[0].length - 1];
				// solve for x by replacing all other x with their determined value

				for (int k = i1 + 1; k < numVars; k++) {
					solution[i1] = solution[i1] - matrix[i][k] * solution[k];
				}
			} // if -1 < i1
		}

		double m = 0;
		for (int i = 0; i < solution.length; i++) {
			if (m < Math.abs(solution[i])) {
				m = Math.abs(solution[i]);
			}
		}
		threshold = m * precpow;

		for (int i = 0; i < solution.length; i++) {
			if (Math.abs(solution[i]) < threshold) solution[i] = 0;
		}

		output += displayResults();

		if (pushPages) output = ""; //reset output

		return true;
	} // getMax()


	/* *******************************************************************************************
	 *                                     Min Optimization Methods                             *
	 ******************************************************************************************* */


	/**
	 *   Get Min
	 *
	 *   reads the minimum solution from the simplex structure
	 */
	private boolean getMin() {

		solution = new double[numVars];
		for (int i = 0; i < numVars; i++) // fills with zeros
			solution[i] = 0;

		if (lof != null) {
			lof.mb.setText("reading solution...");
			lof.mb.paintImmediately(0, 0, lof.mb.getWidth(), lof.mb.getHeight());
		}

		// the solution values are the negative bias coefficients in the function row
		for (int i = numX + this.eqCount; i < matrix[0].length - 1; i++) {
			if (lof != null) {
				lof.pb.setValue(50 * i / (matrix[0].length - 1));
				lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
			}
			solution[i - numX] = -matrix[matrix.length - 1][i];
			if (TEST)
				System.out.println(
					"MIN: Setting x "
						+ (i - numX)
						+ " to value from column "
						+ i);
		}

		// calculate equations backwards
		for (int i = this.eqCount - 1; i >= 0; i--) {
			// replace all variables by solved x values

			int i1 = -1;

			if (lof != null) {
				lof.pb.setValue(50 * i / this.eqCount + 50);
				lof.pb.paintImmediately(0, 0, lof.pb.getWidth(), lof.pb.getHeight());
			}

			// In the transposed matrix equations run down the columns, so the exact 1 is searched
			// in column i.
			for (int j = 0; j < numVars; j++) { // search for big x
				if (matrix[j][i] == 1) {
					i1 = j; // x found, save x number
					break; // found: then break
				}
			} // search for big x

			if (TEST) System.out.println("Solving equation " + i + " in line " + i1);
			if (-1 < i1) { // x found
				solution[i1] = matrix[matrix.length - 1][i];
				// solve for x by replacing all other x with their determined value

				for (int k = i1 + 1; k < matrix.length - 1; k++) {
					solution[i1] = solution[i1] - matrix[k][i] * solution[k];
				}
			} // if -1 < i1
		}

		double m = 0;
		for (int i = 0; i < solution.length; i++) {
			if (m < Math.abs(solution[i])) {
				m = Math.abs(solution[i]);
			}
		}
		threshold = m * precpow;

		for (int i = 0; i < solution.length; i++) {
			if (Math.abs(solution[i]) < threshold) solution[i] = 0;
		}

		for (int i = 0; i < solution.length; i++) {
			if (solution[i] < 0) {
				System.out.println(
					"\n\r\n***   ***   MIN Opt   ***\n\r\nsevere error: NEGATIVE values found!"
						+ "\n\r\nPlease report and attach the team file of your data!"
						+ "\n\r\nThis problem should be solved immediately.");
				System.out.println("solution gx " + i + " = " + solution[i]);
			}
		}

		output += displayResults();
		if (pushPages) output = ""; //reset output
		return true;

	} // getMin()



	/* *******************************************************************************************
	 *                                     Debugging Methods                             *
	 * ******************************************************************************************* */


	/**
	 * prints the matrix in the Console
	 */
	private void printMatrix() {
		String sw = "\n\r\n";
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[0].length; j++) {
				if (j < matrix[0].length - 1) sw += matrix[i][j] + "\t";
				else sw += matrix[i][j] + "";
			}
			sw += "\n\r\n";
		}
		System.out.println(sw);
		return;
	}




	/* *******************************************************************************************
	 *                                     Display Methods                             *
	 * ******************************************************************************************* */


	/**
	 * returns the matrix as html table, marking pivot row i, pivot column k
	 * and the ratios de of the pivot row search
	 */
	private String displayMatrix() {
		return displayMatrix(-1, -1, null);
	}
	private String displayMatrix(int i, int k) {
		return displayMatrix(i, k, null);
	}
	private String displayMatrix(int i, int k, double[][] de) {
		// With displayEverything off, nothing is built and no page is pushed.
		if (!displayEverything) return "";
		String sw = "";
		String tableTag = "<table>";
		String tdTag = "<td class=\"bold\">";

		if (!transposed) {
			sw += tableTag + "<tr>";
			// show column names first including bias column if necessary
			for (int j = 0; j < matrix[0].length - 1; j++) { // lines
				sw += tdTag + (colNames[j]) + "</td>";
			}
			sw += "<td> </td>";

			sw += tdTag + (colNames[colNames.length - 1]) + "</td>";

			// add the values of the pivot row search here
			if (de != null) {
				sw += tdTag + " q<sub>" + (k+1) + "</sub>...</td>";

				// A de column that is NaN everywhere gets an empty header cell.
				for (int j = 1; j < de[0].length; j++) { // rows
					// include only if non-null results
					boolean b = false; // means entire (!) column is NaN
					for (int l = 0; l < de.length; l++) {
						if (!Double.isNaN(de[l][j])) b = true;
					}
					if (b) {
						sw += tdTag + " q<sub>" + (numVars+j+1) + "</sub>...</td>";
					}
					else {
						sw += tdTag + " </td>";
					}
				}
			}

			sw += "</tr>\n";
			// end column names

			// process the whole array
			for (int t = 0; t < matrix.length; t++) { // rows
				sw += "<tr>";
				for (int j1 = 0; j1 < matrix[0].length - 1; j1++) { // lines
					if (rowTypes[t].equals("=")) {
						if (t == i) {
							sw += "<td class=\"pv\">";
						}
						else {
							if (j1 == k) sw += "<td class=\"pv\">";
							else sw += "<td class=\"eq\">";
						}
					}
					else if (t < matrix.length - 1) {
						if (t == i) {
							sw += "<td class=\"pv\">";
						}
						else {
							if (j1 == k) sw += "<td class=\"pv\">";
							else sw += "<td>";
						}
					}
					else {
						if (t == i) {
							sw += "<td class=\"pv\">";
						}
						else {
							if (j1 == k) sw += "<td class=\"pv\">";
							else sw += "<td class=\"rr\">";
						}
					}

					sw += roundIt(matrix[t][j1], 4) + "";
					sw += "</td>"; // td (each element)

				} // j (rows)
				if (t == i) {
					if(rowTypes[t].equals("=")) sw += "<td class=\"pv\">=</td>";
					// Once bias columns exist, every inequation is shown as "=".
					if (!isBiased) {
						if (rowTypes[t].equals("<=")) sw += "<td class=\"pv\">&lt;=</td>";
						if (rowTypes[t].equals(">=")) sw += "<td class=\"pv\">&gt;=</td>";
						if (rowTypes[t].equals("<")) sw += "<td class=\"pv\">&lt;</td>";
						if (rowTypes[t].equals(">")) sw += "<td class=\"pv\">&gt;</td>";
					}
					else {
						if (rowTypes[t].equals("<=")) sw += "<td class=\"pv\">=</td>";
						if (rowTypes[t].equals(">=")) sw += "<td class=\"pv\">=</td>";
						if (rowTypes[t].equals("<")) sw += "<td class=\"pv\">=</td>";
						if (rowTypes[t].equals(">")) sw += "<td class=\"pv\">=</td>";
					}
					if (rowTypes[t].equals("z")) sw += "<td class=\"pv\">=</td>";
					if (rowTypes[t].equals("Z")) sw += "<td class=\"pv\">=</td>";
				}
				else {
					if(rowTypes[t].equals("=")) sw += "<td class=\"eq\">=</td>";
					if (!isBiased) {
						if (rowTypes[t].equals("<=")) sw += "<td>&lt;=</td>";
						if (rowTypes[t].equals(">=")) sw += "<td>&gt;=</td>";
						if (rowTypes[t].equals("<")) sw += "<td>&lt;</td>";
						if (rowTypes[t].equals(">")) sw += "<td>&gt;</td>";
					}
					else {
						if (rowTypes[t].equals("<=")) sw += "<td>=</td>";
						if (rowTypes[t].equals(">=")) sw += "<td>=</td>";
						if (rowTypes[t].equals("<")) sw += "<td>=</td>";
						if (rowTypes[t].equals(">")) sw += "<td>=</td>";
					}
					if (rowTypes[t].equals("z")) sw += "<td class=\"rr\">=</td>";
					if (rowTypes[t].equals("Z")) sw += "<td class=\"rr\">=</td>";
				}

				// conditional value for case unequation

				if(rowTypes[t].equals("=")) {
					if (t == i) {
						sw += "<td class=\"pv\">";
					}
					else {
						sw += "<td class=\"eq\">";
					}
				}
				else if (t < matrix.length - 1) {
					if (t == i) {
						sw += "<td class=\"pv\">";
					}
					else {
						sw += "<td>";
					}
				}
				else {
					// last line (function) gets always class="rr"
					sw += "<td class=\"rr\">";
				}

				sw += roundIt(matrix[t][matrix[0].length - 1], 4) + "</td>";

				if (de != null) {
					for (int l = 0; l < de[0].length; l++) {
						if (!Double.isNaN(de[t][l])) {
							if (Double.isInfinite(de[t][l])) {
								if (0 < de[t][l]) sw += "<td> inf </td>";
								else sw += "<td> -inf </td>";
							}
							else
								sw += "<td>" + roundIt(de[t][l], 4) + " </td>";
						}
						else {
							sw += "<td>-</td>";
						}
					}
				}

				sw += "</tr>\n";

			} // i (lines)
		}
		else {
			// transposed (minimizing)

			sw += tableTag + "<tr>";
			// show column names first including bias column if necessary
			for (int j = 0; j < matrix[0].length+1; j++) { // lines
				// Transposed headers are generated: numX + eqCount "x t" columns, then bias
				// columns, a blank cell over the relation column, then const.
				if (j < numX + eqCount)
					sw += tdTag + ("x<sub>t " + (j+1) + "</sub></td>");
				else if (j < matrix[0].length - 1) // start of x-dummy variables
					sw += tdTag + ("x<sub>b " + (j+1) + "</sub></td>");
				else if(j==matrix[0].length)
					sw += tdTag + ("const </td>");
				else
					sw += tdTag + (" </td>");
			}

			// add the values of the pivot row search here
			if (de != null) {
				sw += tdTag + " q<sub>" + (k+1) +  "</sub>...</td>";

				for (int j = 1; j < de[0].length; j++) { // rows
					// include only if non-null results
					boolean b = false; // means entire (!) column is NaN
					for (int l = 0; l < de.length; l++) {
						if (!Double.isNaN(de[l][j])) b = true;
					}
					if (b) {
						sw += tdTag + " q<sub>" + (numX+eqCount+j+1) +  "</sub>...</td>";
					}
					else {
						sw += tdTag + " </td>";
					}
				}
			}

			sw += "</tr>\n";
			// end column names

			// process the whole array
			for (int t = 0; t < matrix.length; t++) { // rows
				sw += "<tr>";
				for (int j1 = 0; j1 < matrix[0].length - 1; j1++) { // lines
					if (j1 < eqCount) {
						sw += "<td class=\"eq\">";
					}
					else {
						if (t < matrix.length - 1) {
							if (t == i) {
								sw += "<td class=\"pv\">";
							}
							else {
								if (j1 == k) sw += "<td class=\"pv\">";
								else sw += "<td>";
							}
						}
						else { // function
							if (j1 == k) sw += "<td class=\"pv\">";
							else sw += "<td class=\"rr\">";
						}
					}

					sw += roundIt(matrix[t][j1], 4) + "";
					sw += "</td>"; // td (each element)

				} // j (rows)

				if (t < matrix.length - fCount) {
					if (t == i) {
						sw += "<td class=\"pv\">&lt;=</td>";
					}
					else {
						sw += "<td>&lt;=</td>";
					}
				}
				else {
					if (t == matrix.length - 1) { // last line (function)
						sw += "<td class=\"rr\">=</td>";
					}
					else { // 2nd function
						sw += "<td>=</td>";
					}

				}

				// conditional value for case unequation
				if (t < matrix.length - 1) {
					if (t == i) {
						sw += "<td class=\"pv\">";
					}
					else {
						sw += "<td>";
					}
				}
				else {
					// last line (function) gets always class="rr"
					sw += "<td class=\"rr\">";
				}

				sw += roundIt(matrix[t][matrix[0].length - 1], 4) + "</td>";

				if (de != null) {
					for (int l = 0; l < de[0].length; l++) {
						if (!Double.isNaN(de[t][l])) {
							if (Double.isInfinite(de[t][l])) {
								if (0 < de[t][l]) sw += "<td> inf </td>";
								else sw += "<td> -inf </td>";
							}
							else
								sw += "<td>" + roundIt(de[t][l], 4) + " </td>";
						}
						else {
							sw += "<td> </td>";
						}
					}
				}

				sw += "</tr>\n";

			} // i (lines)

		}
		sw += "</table>\n";
		// With page pushing on, the text gathered so far and this table go out as one page, and an
		// empty string is returned. This is why every caller clears output right after a display
		// call: that text has already been sent.
		if (pushPages) {
			if (lodf != null) lodf.pushPage(output, sw, page, true);
			else lof.pushPage(output, sw, page, true);
			page++;
			sw = "";
		}
		return sw; // return the html formatted matrix text
	} // displayMatrix()


	/**
	 * returns the result of the x-variables in html
	 */
	protected String displayResults() {
		String tableTag = "<table>";

		if (solution == null) return "";
		String sw = tableTag;
		for (int i = 0; i < solution.length; i++) {
			if (i < colNames.length) sw += "<tr><td>" + colNames[i];
			else sw += "<tr><td>" + "x<sub>" + (i + 1) + "</sub>";
			sw += "=</td><td>" + roundIt(solution[i], 4) + "</td></tr>";
		}
		// The last column name labels z unless it is the default "const".
		if (solution.length < colNames.length) {
			if (colNames[colNames.length-1].equals("const"))
				sw += "<tr><td>z";
			else
				sw += "<tr><td>" + colNames[colNames.length-1];
		}
		else sw += "<tr><td>" + "z";
		if (findMax) sw += "<sub>max</sub>";
		else sw += "<sub>min</sub>";
		// The function row stores -z in its constant, so the value is negated.
		sw += "=</td><td>"
				+ roundIt(-matrix[matrix.length - 1][matrix[0].length - 1], 4)
				+ "</td></tr>";

		sw += "</table>";

		if (pushPages) {
			if (lodf != null) lodf.pushPage(output, sw, page, false);
			else lof.pushPage(output, sw, page, false);
			page++;
			sw = ""; // reset output
		}
		return sw; // return the html formatted matrix text
	}


	/* *******************************************************************************************
	 *                                     Hot Methods                                           *
	 * ******************************************************************************************* */


	/**
	 * return the output String
	 */
	public String getOutput() {
		return output;
	}


	/**
	 * return the solution array
	 */
	public double[] getResults() {
		return solution;
	}


	/**
	 * return the optimal value
	 */
	public double getValue() {
		return roundIt(-matrix[matrix.length - 1][matrix[0].length - 1], 4);
	}


	/**
	 * returns the HTML header with all necessary styles and tags
	 */
	public String getHTMLheader() {
		return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/transitional.dtd\">\n"
			+ "<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en\" xml:lang=\"en\">\n"
			+ "<head>\n"
			+ "<style type=\"text/css\">\n"
			+ "<!--\n"
			+ "\n"
			+ "td {font-family: SansSerif; font-style: plain; font-size: 10pt; text-align: right; cellpadding: 4}\n"
			+ "h2 {font-family: SansSerif; font-style: bold; font-size: 16pt;color: #8800ff; text-align: center;}\n"
			+ "h3 {font-family: SansSerif; font-style: bold, italic; font-size: 14pt;color: #8800ff; text-align: center;}\n"
			+ "p {font-family: SansSerif; font-style: plain; font-size: 10pt;}\n"
			+ ".bold {font-family: SansSerif; font-style: bold; font-size: 10pt;}\n"
			+ ".eq {font-family: SansSerif; font-style: plain; font-size: 10pt; background: #ffddee;}\n"
			+ ".pv {font-family: SansSerif; font-style: plain; font-size: 10pt; background: yellow;}\n"
			+ ".rr {font-family: SansSerif; font-style: plain; font-size: 10pt; background: #eeddff;}"
			+ "\n//-->\n"
			+ "</style>\n"
			+ "</head>\n"
			+ "";
	}

	/**
	 *  returns the HTML title with site and project name
	 */
	public String getHTMLTitle() {
		String sw = "";
		sw += "<h3>lp-tools.example<br>n-LO</h3>";
		if (findMax)
			sw += "<h2>Linear Maximum Optimization</h2>";
		else
			sw += "<h2>Linear Minimum Optimization</h2>";

		return sw;
	}



	/* *******************************************************************************************
	 *                                     Helper Methods                                          *
	 * ******************************************************************************************* */

	// rounds k to lp digits after the leading digit
	private double roundIt(double k, int lp) {
		// The log of 0 is -infinity, so zero returns early.
		if (k == 0) return 0;
		double m = 0;
		double mi = 1;
		if (k < m) {
			mi = -1;
		}
		m = StrictMath.abs(k);

		// Example: roundIt(123.456, 3) gives en = 2 and lk = (long)(1234.56 + 0.5) = 1235, and
		// "1235E-1" parses to 123.5, keeping lp digits after the leading one. The cast rounds en
		// toward zero, so below 1 one digit fewer is kept: 0.0456 gives en = -1 and "456E-4".
		// Parsing the decimal string yields the double nearest the rounded value.
		int en = (int) (StrictMath.log(m) / StrictMath.log(10.0));
		long lk = (long) (m * Math.pow(10, -en + lp) + 0.5);
		String sk = lk + "E" + (en - lp) + "";
		if (mi < 0) sk = "-" + sk;
		return Double.parseDouble(sk);
	}

	private boolean findZeros() {
		double m = 0;
		int en = matrix.length;
		int ep = matrix[0].length;
		for (int i = 0; i < en; i++) {
			for (int j = 0; j < ep; j++) {
				if (m < Math.abs(matrix[i][j])) {
					m = Math.abs(matrix[i][j]);
				}
			}
		}

		// Entries smaller than 1e-10 of the largest magnitude become 0. Example: a largest entry
		// of 5000 gives a threshold of 5e-7.
		threshold = m * precpow;
		for (int i = 0; i < en; i++) {
			for (int j = 0; j < ep; j++) {
				if (Math.abs(matrix[i][j]) < threshold) {
					matrix[i][j] = 0;
				}
			}
		}

		return true;
	}
}
