package mx.sydavio.iimas.griffin.grn.explorer.io;

/**
 * A line <code>LEFT = RIGHT</code> of a specification file.
 */
public class AssignmentStatement {

	/**
	 * Both sides are null until set.
	 */
	private String left;
	private String right;

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}
}
